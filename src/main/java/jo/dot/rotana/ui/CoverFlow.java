package jo.dot.rotana.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.List;

import jo.dot.rotana.SharedData;
import jo.dot.rotana.data.Broadcaster;

/**
 * A Gallery whose side items turn away from the centre. Tapping an item opens its broadcaster's
 * details.
 */
public class CoverFlow extends Gallery {

	/** How far, in degrees, an item one whole width from the centre is turned. */
	private static final int MAX_ROTATION = 60;

	private final Camera camera = new Camera();

	public CoverFlow(Context context, final SharedData sharedData) {
		super(context);
		setStaticTransformationsEnabled(true);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The carousel is endless: positions map onto the list as ImageAdapter maps them.
				List<Broadcaster> broadcasters = sharedData.getBroadcasterList();
				int index = position % broadcasters.size();
				if (index < 0) {
					index += broadcasters.size();
				}
				sharedData.setBroadcaster(broadcasters.get(index));
				getContext().startActivity(new Intent(getContext(), BroadcasterDetails.class));
			}
		});
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = getWidth() / 2;
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int width = Math.max(child.getWidth(), 1);
		float offset = Math.max(-1f, Math.min(1f, (childCentre - centre) / (float) width));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
