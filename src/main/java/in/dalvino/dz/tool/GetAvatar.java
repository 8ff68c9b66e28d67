/*
 * Fetches avatar images on background threads and hands the bytes to an AvatarRev callback.
 * getLocalAvatar first looks for a cached file under getSDcardPath() plus "/qhddz", named after
 * the URL's last path segment. Without a cached file it calls getAvatar, which downloads over
 * HTTP, delivers the bytes and then tries to cache them through writeFileToSD. Callbacks run on
 * worker threads, so turning the bytes into a Texture with getTextrueByByte has to happen on the
 * render thread.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetAvatar {

	public static void getAvatar(final String avatarUrl,
			final AvatarRev avatarRev) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The buffer starts at 100 KB and grows as the image needs.
				ByteArrayOutputStream out = new ByteArrayOutputStream(102400);
				int dataLength = 0;
				final String fileName = avatarUrl.substring(
						avatarUrl.lastIndexOf("/"), avatarUrl.length());
				dataLength = download(out, avatarUrl);
				// Zero stands for both a failed download and an empty body; either way the
				// callback gets null and 0.
				if (dataLength != 0) {
					byte[] bytes = out.toByteArray();
					avatarRev.revBtype(bytes, dataLength);
					// Caching runs after the callback has been given the bytes, on a separate
					// thread.
					writeFileToSD(fileName, bytes, dataLength);
				} else {
					avatarRev.revBtype(null, 0);
				}

			}
		}).start();
	}

	/**
	 * Reads the response into out in 1 KB chunks and returns the byte count, or 0 on any
	 * exception. Bytes already written to out stay there.
	 */
	public static int download(ByteArrayOutputStream out, String getUrl) {
		URL url;
		InputStream is = null;
		try {
			url = new URL(getUrl);
			HttpURLConnection conn = null;
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();
			is = conn.getInputStream();
			int readLen = 0;
			int dataLength = 0;
			byte[] buffer = new byte[1024];
			while (true) {
				readLen = is.read(buffer);
				if (readLen == -1) {
					break;
				}
				out.write(buffer, 0, readLen);
				dataLength += readLen;
			}
			conn.disconnect();
			return dataLength;
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
			}
		}
	}

	public static void writeFileToSD(final String fileName, final byte[] b,
			final int dataLength) {
		if (!AndroidToIos.isHasSD()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String pathName = AndroidToIos.getSDcardPath() + "/qhddz";
					File path = new File(pathName);
					File file = new File(pathName + fileName);
					if (!path.exists()) {
						System.err
								.println("TestFile:Create the path:" + pathName);
						path.mkdir();
					}
					// An existing cached file is left as it is; mkdir creates only the last folder
					// level.
					if (!file.exists()) {
						System.err.println("TestFile:Create the file:"
								+ fileName);
						file.createNewFile();
						FileOutputStream stream = new FileOutputStream(file);
						stream.write(b, 0, dataLength);
						stream.close();
					}
				} catch (Exception e) {
					System.err.println("TestFile:Error on writeFilToSD.");
					e.printStackTrace();
				}

			}
		}).start();
	}

	public static void getLocalAvatar(final String avatarUrl,
			final AvatarRev avatarRev) {
		AndroidToIos.isHasSD();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pathName = AndroidToIos.getSDcardPath() + "/qhddz";
				File file = new File(pathName
						+ avatarUrl.substring(avatarUrl.lastIndexOf("/"),
								avatarUrl.length()));
				ByteArrayOutputStream os = new ByteArrayOutputStream(30 * 1024);
				if (file.exists()) {
					System.out.println("本地读取");
					FileInputStream stream = null;
					try {
						stream = new FileInputStream(file);
						int readLen = 0;
						byte[] buff = new byte[1024];
						while ((readLen = stream.read(buff)) != -1) {
							os.write(buff, 0, readLen);
						}
						// The whole cached file is delivered; a read failure reports null and 0
						// instead.
						avatarRev.revBtype(os.toByteArray(), os.size());
						stream.close();
						os.close();
					} catch (Exception e) {
						avatarRev.revBtype(null, 0);
						e.printStackTrace();
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				} else {
					System.out.println("网络下载");
					// With no cached copy, the download runs on yet another thread that getAvatar
					// starts.
					getAvatar(avatarUrl, avatarRev);
				}
			}
		}).start();
	}
	
	/**
	 * Decodes the encoded image bytes into a Pixmap, uploads it as a linearly filtered Texture and
	 * frees the Pixmap. The caller owns the Texture and must dispose it. This needs the render
	 * thread.
	 */
	public static Texture getTextrueByByte(byte[] bytes, int dataLength) {
		Pixmap pixmap = new Pixmap(bytes, 0, dataLength);
		Texture texture = new Texture(pixmap);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		pixmap.dispose();
		return texture;
	}
	
	public static boolean ExistSDCard() {
		return false;
	}

}
