package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.content;
import static com.norvinix.miretec.goldminers.GameTestSupport.launch;
import static com.norvinix.miretec.goldminers.GameTestSupport.surface;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.norvinix.miretec.goldminers.views.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher on a 480x320 landscape screen, its surface created, one frame of the menu written
 * to target/start.png. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		MenuView menu = (MenuView) content(launch());
		ShadowBitmapSurfaceView.BitmapHolder screen = surface((SurfaceView) menu);
		menu.drawMe();
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The menu as drawn: " + png.getAbsolutePath());
	}
}
