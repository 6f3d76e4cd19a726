package tool;

import static org.junit.Assert.*;

import android.content.res.Resources;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Answer_Data;
import data.Pic_Data;
import lqs.kaisi.kdlianliankan.R;

@RunWith(RobolectricTestRunner.class)
public class RandomArrayTest {

	// each idiom with the pool the game plays it with (b simplified, a traditional): the grid has
	// its four characters, none twice, 24 in all; and each level has its picture
	@Test
	public void gridHoldsTheAnswerAndDistinctCharacters() {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		Answer_Data d = new Answer_Data();
		String[][] sets = { d.jianti_answer_Strings, d.fanti_answer_Strings };
		int[] pools = { R.raw.b, R.raw.a };
		assertEquals(sets[0].length, sets[1].length);
		for (int k = 0; k < 2; k++) {
			for (int i = 0; i < sets[k].length; i++) {
				String a = sets[k][i];
				List<String> l = new RandomArray().listdate(r.openRawResource(pools[k]), a);
				assertEquals(24, l.size());
				assertEquals(24, new HashSet<String>(l).size());
				for (char c : a.toCharArray()) {
					assertTrue(a, l.contains("" + c));
				}
				Pic_Data p = new Pic_Data();
				p.pic_data(i);
				assertNotEquals(0, p.imageIds[i]);
			}
		}
	}
}
