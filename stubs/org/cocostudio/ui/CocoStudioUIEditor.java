/*
 * Builds a scene2d actor tree from a UI JSON export. The constructor parses the file and calls
 * build on the widget tree. build makes one actor per node, applies size, anchor-shifted position,
 * origin, scale, rotation, color and touchability, then recurses, adding children to a
 * ScrollView's inner group or to the actor itself when it is a Group. Named actors are kept for
 * findActor, and the first of a repeated name wins. Textures loaded from files, and fonts cached
 * per path and size, are freed only by dispose, and atlas regions never are.
 */
package org.cocostudio.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MySlider;
import org.cocostudio.ui.common.MyTextButton;
import org.cocostudio.ui.widget.TTFLabel;

/**
 * Small replacement for the CocoStudio 1.x UI editor, not the real library. It reads a subset of the UI export:
 * {"designWidth","designHeight","widgetTree":{"classname","options":{...},"children":[...]}}. Options: name, x, y,
 * width, height, anchorPointX/Y, visible, touchAble, scaleX/Y, rotation, colorR/G/B, opacity. Panel -> Group,
 * ImageView/LoadingBar -> Image, Button -> MyTextButton, CheckBox, Label -> TTFLabel, TextField, ScrollView ->
 * MyScrollPane, Slider -> MySlider. Images by file name from the atlases, else beside the JSON; fonts are FreeType
 * TTFs (default data/pop1.ttf, size 20). Args 2-4 and the boolean of the constructors are ignored.
 */
public class CocoStudioUIEditor {
	private static final int[] ALIGN = { Align.left, Align.center, Align.right };
	private final FileHandle json;
	private final Collection<TextureAtlas> atlases;
	private final Map<String, Actor> actors = new HashMap<String, Actor>();
	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	private Texture white;
	private final Group root;

	public CocoStudioUIEditor(FileHandle json, Map<String, ?> ignored2, Map<String, ?> ignored3, Map<String, ?> ignored4,
			Collection<TextureAtlas> atlases) {
		this.json = json;
		this.atlases = atlases;
		JsonValue doc = new JsonReader().parse(json);
		root = (Group) build(doc.get("widgetTree"));
		if (root.getWidth() == 0)
			root.setSize(doc.getFloat("designWidth", 0), doc.getFloat("designHeight", 0));
	}

	public CocoStudioUIEditor(FileHandle json, Map<String, ?> ignored2, Map<String, ?> ignored3, Map<String, ?> ignored4,
			Collection<TextureAtlas> atlases, boolean ignored6) {
		this(json, ignored2, ignored3, ignored4, atlases);
	}

	public Group createGroup() {
		return root;
	}

	public Actor findActor(String name) {
		return actors.get(name);
	}

	/** Frees the textures and fonts this editor made (not the atlases it was given). */
	public void dispose() {
		for (Texture t : textures.values())
			t.dispose();
		for (BitmapFont f : fonts.values())
			f.dispose();
		if (white != null)
			white.dispose();
		textures.clear();
		fonts.clear();
		white = null;
	}

	private Actor build(JsonValue node) {
		String cls = node.getString("classname", "");
		JsonValue o = node.get("options");
		if (o == null)
			o = new JsonValue(JsonValue.ValueType.object);
		Actor a;
		Group inner = null;
		Image bg = null;
		float pw = 0, ph = 0;
		boolean fixed = false, alwaysTouchable = true;
		switch (cls) {
		case "Panel": {
			Group g = new Group();
			Drawable d = drawable(o, "backGroundImageData");
			if (d != null) {
				bg = new Image(d);
				bg.setTouchable(Touchable.disabled);
				g.addActor(bg);
				pw = d.getMinWidth();
				ph = d.getMinHeight();
			}
			a = g;
			alwaysTouchable = false;
			break;
		}
		case "ImageView":
		case "LoadingBar": {
			Drawable d = drawable(o, cls.equals("ImageView") ? "fileNameData" : "textureData");
			a = new Image(d);
			pw = a.getWidth();
			ph = a.getHeight();
			alwaysTouchable = false;
			break;
		}
		case "Button": {
			ImageButtonStyle s = new ImageButtonStyle();
			s.up = drawable(o, "normalData");
			s.down = or(drawable(o, "pressedData"), s.up);
			s.disabled = or(drawable(o, "disabledData"), s.up);
			s.checked = drawable(o, "checkedData");
			LabelStyle ls = new LabelStyle(font(o), rgb(o, "textColor"));
			a = new MyTextButton(s, new Label(o.getString("text", ""), ls));
			pw = s.up == null ? 0 : s.up.getMinWidth();
			ph = s.up == null ? 0 : s.up.getMinHeight();
			break;
		}
		case "CheckBox": {
			Drawable off = drawable(o, "backGroundBoxData");
			CheckBox c = new CheckBox("", new CheckBoxStyle(off, drawable(o, "frontCrossData"), font(null, 20), Color.WHITE));
			c.setChecked(o.getBoolean("selectedState", false));
			a = c;
			pw = off == null ? 0 : off.getMinWidth();
			ph = off == null ? 0 : off.getMinHeight();
			break;
		}
		case "Label": {
			TTFLabel l = new TTFLabel(o.getString("text", ""), new LabelStyle(font(o), Color.WHITE));
			l.setAlignment(ALIGN[o.getInt("hAlignment", 0)]);
			float aw = o.getFloat("areaWidth", 0);
			if (aw > 0) {
				l.setWrap(true);
				l.setWidth(aw);
				fixed = true;
				pw = aw;
				ph = o.getFloat("areaHeight", 0) > 0 ? o.getFloat("areaHeight", 0) : l.getPrefHeight();
			} else {
				pw = l.getPrefWidth();
				ph = l.getPrefHeight();
			}
			a = l;
			alwaysTouchable = false;
			break;
		}
		case "TextField": {
			if (white == null) {
				Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				p.setColor(Color.WHITE);
				p.fill();
				white = new Texture(p);
				p.dispose();
			}
			TextField t = new TextField(o.getString("text", ""),
					new TextFieldStyle(font(o), Color.WHITE, new TextureRegionDrawable(white), null, null));
			t.setMessageText(o.getString("placeHolder", null));
			if (o.getBoolean("passwordEnable", false)) {
				String c = o.getString("passwordStyleText", "");
				t.setPasswordCharacter(c.isEmpty() ? '*' : c.charAt(0));
				t.setPasswordMode(true);
			}
			if (o.getBoolean("maxLengthEnable", false))
				t.setMaxLength(o.getInt("maxLength", 0));
			a = t;
			pw = t.getPrefWidth();
			ph = t.getPrefHeight();
			break;
		}
		case "ScrollView": {
			inner = new Group();
			MyScrollPane s = new MyScrollPane(inner);
			int dir = o.getInt("direction", 1);
			s.setScrollingDisabled(dir == 1, dir == 2);
			a = s;
			break;
		}
		case "Slider": {
			Drawable bar = drawable(o, "barFileNameData");
			SliderStyle s = new SliderStyle(bar, drawable(o, "ballNormalData"));
			s.knobBefore = drawable(o, "progressBarData");
			MySlider sl = new MySlider(s);
			sl.setValue(o.getFloat("percent", 0));
			a = sl;
			pw = bar == null ? 0 : bar.getMinWidth();
			ph = bar == null ? 0 : bar.getMinHeight();
			break;
		}
		default:
			throw new GdxRuntimeException(json.path() + ": unsupported classname '" + cls + "'");
		}

		float w = fixed ? pw : o.getFloat("width", pw), h = fixed ? ph : o.getFloat("height", ph);
		float ax = o.getFloat("anchorPointX", 0), ay = o.getFloat("anchorPointY", 0);
		a.setSize(w, h);
		a.setPosition(o.getFloat("x", 0) - ax * w, o.getFloat("y", 0) - ay * h);
		a.setOrigin(ax * w, ay * h);
		a.setScale(o.getFloat("scaleX", 1), o.getFloat("scaleY", 1));
		a.setRotation(o.getFloat("rotation", 0));
		if (a instanceof Group && (a.getScaleX() != 1 || a.getScaleY() != 1 || a.getRotation() != 0))
			((Group) a).setTransform(true);
		a.setVisible(o.getBoolean("visible", true));
		Color color = rgb(o, "color");
		color.a = o.getInt("opacity", 255) / 255f;
		a.setColor(color);
		if (alwaysTouchable)
			a.setTouchable(Touchable.enabled);
		else
			a.setTouchable(o.getBoolean("touchAble", false) ? Touchable.enabled
					: cls.equals("Panel") ? Touchable.childrenOnly : Touchable.disabled);
		if (bg != null)
			bg.setSize(w, h);
		if (a instanceof MyTextButton)
			((MyTextButton) a).getLabel().setSize(w, h);
		if (inner != null)
			inner.setSize(o.getFloat("innerWidth", w), o.getFloat("innerHeight", h));

		String name = o.getString("name", null);
		if (name != null) {
			a.setName(name);
			if (!actors.containsKey(name))
				actors.put(name, a);
		}
		JsonValue children = node.get("children");
		if (children != null && children.size > 0) {
			Group parent = inner != null ? inner : a instanceof Group ? (Group) a : null;
			if (parent == null)
				throw new GdxRuntimeException(json.path() + ": " + cls + " '" + name + "' cannot have children");
			for (JsonValue c = children.child; c != null; c = c.next)
				parent.addActor(build(c));
		}
		return a;
	}

	private static Drawable or(Drawable d, Drawable def) {
		return d != null ? d : def;
	}

	private static Color rgb(JsonValue o, String prefix) {
		return new Color(o.getInt(prefix + "R", 255) / 255f, o.getInt(prefix + "G", 255) / 255f,
				o.getInt(prefix + "B", 255) / 255f, 1);
	}

	private Drawable drawable(JsonValue o, String key) {
		JsonValue d = o.get(key);
		String path = d == null ? null : d.getString("path", null);
		if (path == null || path.isEmpty())
			return null;
		String region = path.substring(path.lastIndexOf('/') + 1);
		if (region.lastIndexOf('.') > 0)
			region = region.substring(0, region.lastIndexOf('.'));
		if (atlases != null) {
			for (TextureAtlas atlas : atlases) {
				TextureRegion r = atlas.findRegion(region);
				if (r != null)
					return new TextureRegionDrawable(r);
			}
			throw new GdxRuntimeException(json.path() + ": image not in atlases: " + path);
		}
		Texture t = textures.get(path);
		if (t == null) {
			FileHandle f = json.parent().child(path);
			if (!f.exists())
				throw new GdxRuntimeException(json.path() + ": image not found: " + path);
			t = new Texture(f);
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			textures.put(path, t);
		}
		return new TextureRegionDrawable(t);
	}

	private BitmapFont font(JsonValue o) {
		return font(o.getString("fontName", null), o.getInt("fontSize", 20));
	}

	/** One FreeType font per (ttf file, size), default character set; the file beside the JSON or under data/. */
	private BitmapFont font(String name, int size) {
		if (name == null || name.isEmpty())
			name = "pop1.ttf";
		FileHandle f = json.parent().child(name);
		if (!f.exists())
			f = Gdx.files.internal("data/" + name);
		String key = f.path() + ":" + size;
		BitmapFont font = fonts.get(key);
		if (font == null) {
			FreeTypeFontGenerator gen = new FreeTypeFontGenerator(f);
			FreeTypeFontParameter p = new FreeTypeFontParameter();
			p.size = size;
			font = gen.generateFont(p);
			gen.dispose();
			fonts.put(key, font);
		}
		return font;
	}
}
