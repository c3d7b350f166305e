package com.lannolor.tools.extendedsprite;

import com.lannolor.nbtool.language.DiacriticalCharacter;
import com.lannolor.nbtool.language.Language;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Shows a png image of ExtendedSpritePanel at the current zoom with its frames drawn over it. A
 * frame is drawn by dragging the mouse within the image and selected by a click; the selected
 * frame is red, the others blue, each with its index.
 */
public class ImageComponent extends JComponent {

	private static Logger log = Logger.getLogger(ImageComponent.class);

	private ExtendedSpritePanel panel;

	private File imageFile;

	private BufferedImage image;

	private int zoom = 1;

	/** frames in index order */
	private List<ExtendedRectangle> rectangles = new ArrayList<ExtendedRectangle>();

	private ExtendedRectangle selected;

	/** frame being drawn by the mouse, in image coordinates */
	private ExtendedRectangle drawn;

	private int startX;

	private int startY;

	public ImageComponent(ExtendedSpritePanel panel, File imageFile) {
		this.panel = panel;
		this.imageFile = imageFile;
		try {
			image = ImageIO.read(imageFile);
		} catch (IOException ex) {
			log.error("can not read image: " + imageFile, ex);
		}
		if (image == null) {
			log.error("not an image: " + imageFile);
		}
		MouseAdapter mouse = new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				Point p = toImage(e);
				startX = p.x;
				startY = p.y;
				selected = null;
				for (ExtendedRectangle r : rectangles) {
					if (r.contains(startX, startY)) {
						selected = r;
					}
				}
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				Point p = toImage(e);
				int x = p.x;
				int y = p.y;
				if (drawn == null) {
					drawn = addRectangle(startX, startY, 0, 0);
					selected = drawn;
				}
				drawn.setBounds(Math.min(startX, x), Math.min(startY, y), Math.abs(x - startX), Math.abs(y - startY));
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (drawn != null && drawn.isEmpty()) {
					rectangles.remove(drawn);
					selected = null;
				}
				drawn = null;
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** The mouse position in image coordinates, kept within the image. */
	private Point toImage(MouseEvent e) {
		Dimension size = getPreferredSize();
		return new Point(Math.max(0, Math.min(e.getX(), size.width)) / zoom, Math.max(0, Math.min(e.getY(), size.height)) / zoom);
	}

	/**
	 * A new frame takes the panel's selected language and character.
	 */
	private ExtendedRectangle addRectangle(int x, int y, int width, int height) {
		ExtendedRectangle r = new ExtendedRectangle(x, y, width, height);
		r.setLanguage(panel.getSelectedLanguage());
		r.setCharacter(panel.getSelectedCharacter());
		rectangles.add(r);
		return r;
	}

	@Override
	public Dimension getPreferredSize() {
		return image == null ? new Dimension(0, 0) : new Dimension(image.getWidth() * zoom, image.getHeight() * zoom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, image.getWidth() * zoom, image.getHeight() * zoom, null);
		}
		for (int i = 0; i < rectangles.size(); i++) {
			if (rectangles.get(i) != selected) {
				paintRectangle(g, i, Color.BLUE);
			}
		}
		// the selected frame goes on top
		if (selected != null) {
			paintRectangle(g, rectangles.indexOf(selected), Color.RED);
		}
	}

	private void paintRectangle(Graphics g, int index, Color color) {
		ExtendedRectangle r = rectangles.get(index);
		g.setColor(color);
		g.drawRect(r.x * zoom, r.y * zoom, r.width * zoom - 1, r.height * zoom - 1);
		g.drawString(String.valueOf(index), r.x * zoom + 2, r.y * zoom + 12);
	}

	public void zoomIn() {
		zoom++;
		revalidate();
		repaint();
	}

	public void zoomOut() {
		if (zoom > 1) {
			zoom--;
		}
		revalidate();
		repaint();
	}

	public void deleteSelectedRectangle() {
		rectangles.remove(selected);
		selected = null;
		repaint();
	}

	public void moveUpSelectedRectangle() {
		int index = rectangles.indexOf(selected);
		if (index > 0) {
			Collections.swap(rectangles, index, index - 1);
			repaint();
		}
	}

	public void moveDownSelectedRectangle() {
		int index = rectangles.indexOf(selected);
		if (index != -1 && index < rectangles.size() - 1) {
			Collections.swap(rectangles, index, index + 1);
			repaint();
		}
	}

	public void clearAll() {
		rectangles.clear();
		selected = null;
		repaint();
	}

	/**
	 * Clears all frames and tiles the image row by row into whole width x height frames.
	 */
	public void setFixedFrameSize(int width, int height) {
		clearAll();
		if (image == null || width <= 0 || height <= 0) {
			log.debug("no frames for size " + width + "x" + height);
			return;
		}
		for (int y = 0; y + height <= image.getHeight(); y += height) {
			for (int x = 0; x + width <= image.getWidth(); x += width) {
				addRectangle(x, y, width, height);
			}
		}
		log.debug(rectangles.size() + " frames of " + width + "x" + height);
		repaint();
	}

	public void setLanguageSelectedRectangle(Language language) {
		if (selected != null) {
			selected.setLanguage(language);
		}
	}

	public void setCharacterSelectedRectangle(DiacriticalCharacter character) {
		if (selected != null) {
			selected.setCharacter(character);
		}
	}

	/**
	 * Writes the frames into &lt;image name&gt;.txt beside the image, one line per frame in index
	 * order: x;y;width;height when frame mapping is ticked, then the character's code when char
	 * mapping is ticked (empty for a frame with no character).
	 */
	public void save() {
		String name = imageFile.getName();
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		File file = new File(imageFile.getParentFile(), name + ".txt");
		boolean frameMapping = panel.getFrameMapping().isSelected();
		boolean charMapping = panel.getCharMapping().isSelected();
		try {
			PrintWriter out = new PrintWriter(file, "UTF-8");
			for (ExtendedRectangle r : rectangles) {
				StringBuilder line = new StringBuilder();
				if (frameMapping) {
					line.append(r.x).append(';').append(r.y).append(';').append(r.width).append(';').append(r.height);
				}
				if (charMapping) {
					if (frameMapping) {
						line.append(';');
					}
					if (r.getCharacter() != null) {
						line.append(r.getCharacter().getNativeCharacterDec());
					}
				}
				out.println(line);
			}
			out.close();
			log.info(rectangles.size() + " frames saved to " + file.getAbsolutePath());
		} catch (IOException ex) {
			log.error("can not save " + file, ex);
		}
	}

}
