/*
 * The start command's runner (not a test of the app): starts the shop server stand-in, launches the
 * launcher activity in Robolectric (the app's host here), follows the screen it opens, prints that
 * screen's texts and saves a PNG of it under target/. Run it with the README's start command.
 * -Dshop.maintenance=true starts the stand-in in maintenance mode.
 */
package shopstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalretra.cart.MaintainanceActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		server.setMaintenance(Boolean.getBoolean("shop.maintenance"));
		try {
			Activity screen = Robolectric.buildActivity(MaintainanceActivity.class).setup().get();
			Intent next = shadowOf(screen).getNextStartedActivity();
			for (int i = 0; i < 200 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
			}
			if (next != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				screen = Robolectric.buildActivity(type, next).setup().get();
				for (int i = 0; i < 20; i++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			printTexts(root);
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/start-screen.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
