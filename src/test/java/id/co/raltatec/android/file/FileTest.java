/*
 * Exercises three file helpers on internal storage: numbered rotation with a cap, rotation into
 * time-stamped archives with a cap, and the asynchronous combiner. Each rotation is driven by
 * writing a fresh live file and then calling rotate, which moves it into the backup set. names
 * lists the matching files by rotation index, and the assertions depend on that order.
 */
package id.co.raltatec.android.file;

import static org.junit.Assert.*;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.TError;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns bare file names in ascending rotation-index order, so the array comparisons below
	 * depend on order.
	 */
	private String[] names(String regex) {
		File[] files = NFileUtils.FilterFiles(context, regex, FileSorter.BasedOnRotationIndex(FileSorter.KDirectionAsc));
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
		return names;
	}

	@Test
	public void sequentialRotationKeepsTheNewestNumbered() {
		JSequentialFileRotator rotator = new JSequentialFileRotator(context, 3);
		// When the live file does not exist yet, rotate reports KErrNotFound instead of creating a
		// backup.
		assertEquals(TError.KErrNotFound, rotator.rotate("app.log"));
		// Four rotations with a cap of three: afterwards index 1 holds v4, index 2 holds v3 and
		// index 3 holds v2, and v1 has been dropped.
		for (int i = 1; i <= 4; i++) {
			NFileUtils.SaveToInternalStorage(context, "app.log", "v" + i, false);
			assertEquals(TError.KErrNone, rotator.rotate("app.log"));
		}
		// Rotation moves the live file away; it does not copy it.
		assertFalse(NFileUtils.IsExist(context, "app.log"));
		assertArrayEquals(new String[] { "app.log.1", "app.log.2", "app.log.3" }, names("app[\\.]log[\\.][0-9]+"));
		assertEquals("v4", NFileUtils.LoadFromInternalStorage(context, "app.log.1"));
		assertEquals("v2", NFileUtils.LoadFromInternalStorage(context, "app.log.3"));

		// Backups with gaps in their indexes close up in order, none lost.
		NFileUtils.SaveToInternalStorage(context, "gap.log", "new", false);
		NFileUtils.SaveToInternalStorage(context, "gap.log.2", "old", false);
		NFileUtils.SaveToInternalStorage(context, "gap.log.4", "older", false);
		// Cap 5 leaves room for every file, and the test expects old to stay at index 2 while
		// older moves down from 4 to 3.
		assertEquals(TError.KErrNone, new JSequentialFileRotator(context, 5).rotate("gap.log"));
		assertEquals("old", NFileUtils.LoadFromInternalStorage(context, "gap.log.2"));
		assertEquals("older", NFileUtils.LoadFromInternalStorage(context, "gap.log.3"));
	}

	@Test
	public void timeBasedRotationKeepsTheNewestArchives() throws Exception {
		// At most two archives are kept.
		JTimeBasedFileRotator rotator = new JTimeBasedFileRotator(context, 2);
		for (int i = 1; i <= 3; i++) {
			NFileUtils.SaveToInternalStorage(context, "t.log", "v" + i, false);
			assertEquals(TError.KErrNone, rotator.rotate("t.log"));
			String[] archives = names("t[\\.]log[\\.][0-9]+");
			// Sets the last-listed archive's modification time to 1000 ms times i, giving 1000,
			// 2000 and 3000 over the three passes, so the archives have distinct, ordered ages.
			new File(context.getFilesDir(), archives[archives.length - 1]).setLastModified(1000L * i);
			Thread.sleep(2);
		}
		String[] kept = names("t[\\.]log[\\.][0-9]+");
		assertEquals(2, kept.length);
		String[] contents = { NFileUtils.LoadFromInternalStorage(context, kept[0]),
				NFileUtils.LoadFromInternalStorage(context, kept[1]) };
		// Only the contents of the two kept archives are asserted, not their order, so they are
		// sorted first.
		Arrays.sort(contents);
		assertArrayEquals(new String[] { "v2", "v3" }, contents);
	}

	@Test
	public void combinerJoinsTheMatchingFiles() throws Exception {
		NFileUtils.SaveToInternalStorage(context, "part.1", "{\"a\":1}", false);
		NFileUtils.SaveToInternalStorage(context, "part.2", "{\"b\":2}", false);
		// Slot 0 takes the error and slot 1 the joined text; the error slot also serves as the
		// completion flag for Wait.until.
		final Object[] result = new Object[2];
		new JFileCombiner(context, new MFileCombinerObserver() {
			@Override
			public void onComplete(JFileCombiner aCombiner, TError aError, byte[] aBytes) {
				result[0] = aError;
				result[1] = new String(aBytes);
			}
		}, "part[\\.][0-9]+", ",").execute();
		Wait.until(() -> result[0] != null);
		assertEquals(TError.KErrNone, result[0]);
		String joined = (String) result[1];
		// Either order is accepted, so the combiner need not join files in a fixed order, but the
		// separator must appear exactly once between the two parts.
		assertTrue(Arrays.asList("{\"a\":1},{\"b\":2}", "{\"b\":2},{\"a\":1}").contains(joined));
	}
}
