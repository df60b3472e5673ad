package ca.telranex.myibd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The committed R class is the only one compiled, so every resource aapt packages must carry the
 * number R.java gives it.
 */
public class ResourceIdsTest {

	@Test
	public void aaptSymbolsMatchCommittedR() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/android/aapt-r/R.txt"));
		assertTrue(lines.size() > 0);
		for (String line : lines) {
			String[] parts = line.split(" ");
			if (!parts[0].equals("int")) {
				continue;
			}
			Field field = Class.forName("ca.telranex.myibd.R$" + parts[1]).getField(parts[2]);
			assertEquals(line, (int) Long.decode(parts[3]).longValue(), field.getInt(null));
		}
	}
}
