/*
 * Declares what a socket transport offers: connect, disconnect, send one text or a batch,
 * invalidate, and name.
 */
package in.dalvino.dz.io.socket;

import java.io.IOException;

interface IOTransport {

    public void connect();


    public void disconnect();

    public void send(String text) throws Exception;

    public boolean canSendBulk();

    public void sendBulk(String[] texts) throws IOException;

    public void invalidate();

    public String getName();
}
