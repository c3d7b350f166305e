package com.lannolor.tools.extendedsprite;

import static org.junit.Assert.assertEquals;

import com.lannolor.nbtool.language.DiacriticalCharacter;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageComponentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void mouse(ImageComponent image, int id, int x, int y) {
		image.dispatchEvent(new MouseEvent(image, id, 0, 0, x, y, 1, false));
	}

	@Test
	public void tilesDrawsMovesAndSavesFrames() throws Exception {
		File png = folder.newFile("font.png");
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		File txt = new File(folder.getRoot(), "font.txt");
		ExtendedSpritePanel panel = new ExtendedSpritePanel();
		DiacriticalCharacter selected = panel.getSelectedCharacter();
		String code = selected == null ? "" : String.valueOf(selected.getNativeCharacterDec());
		ImageComponent image = new ImageComponent(panel, png);

		// whole 16x10 tiles only, row by row; the 8 pixel rest is no frame
		image.setFixedFrameSize(16, 10);
		// a frame drawn with the mouse goes last and becomes the selected one
		mouse(image, MouseEvent.MOUSE_PRESSED, 38, 18);
		mouse(image, MouseEvent.MOUSE_DRAGGED, 33, 12);
		mouse(image, MouseEvent.MOUSE_RELEASED, 33, 12);
		image.setCharacterSelectedRectangle(new DiacriticalCharacter("\\u0105", "lowercase a with ogonek"));
		image.moveDownSelectedRectangle();
		image.moveUpSelectedRectangle();
		// a click selects the frame under it: the second tile moves down one place
		mouse(image, MouseEvent.MOUSE_PRESSED, 20, 5);
		mouse(image, MouseEvent.MOUSE_RELEASED, 20, 5);
		image.moveDownSelectedRectangle();
		image.save();
		assertEquals(Arrays.asList("0;0;16;10;" + code, "0;10;16;10;" + code, "16;0;16;10;" + code, "33;12;5;6;261", "16;10;16;10;" + code),
				Files.readAllLines(txt.toPath()));

		panel.getCharMapping().setSelected(false);
		image.setFixedFrameSize(16, 0);
		image.save();
		assertEquals(Collections.emptyList(), Files.readAllLines(txt.toPath()));
		image.setFixedFrameSize(20, 20);
		image.save();
		assertEquals(Arrays.asList("0;0;20;20", "20;0;20;20"), Files.readAllLines(txt.toPath()));
		// a drag past the image's right and top edges stops at them
		mouse(image, MouseEvent.MOUSE_PRESSED, 30, 15);
		mouse(image, MouseEvent.MOUSE_DRAGGED, 60, -5);
		mouse(image, MouseEvent.MOUSE_RELEASED, 60, -5);
		image.save();
		assertEquals("30;0;10;15", Files.readAllLines(txt.toPath()).get(2));
	}
}
