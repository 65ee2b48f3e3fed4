package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ultimate.lovebirds.photo.frame.editor.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeScreenOpens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView title = activity.findViewById(R.id.tv_photo);
        assertEquals("Photo", title.getText().toString());
        assertNotNull(title.getTypeface());
    }
}
