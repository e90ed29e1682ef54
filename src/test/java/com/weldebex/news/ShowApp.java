package com.weldebex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.daqingfabu.news.R;
import com.weldebex.news.views.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: `mvn -q test-compile exec:java` runs the server replacement, starts MainActivity under
 * Robolectric, waits until the first channel's list shows its rows, prints the screen's texts and
 * writes target/screen.png.
 */
public class ShowApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Screen extends AppTest {

		@Test
		public void show() throws Exception {
			MainActivity activity = startMain();
			final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mainpager2_listv))
					.getRefreshableView();
			waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
			Thread.sleep(500);
			idle();
			View root = activity.getWindow().getDecorView();
			System.out.print(texts(root));
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
