/*
 * Reads target/aapt/R.txt, whose lines hold a value type, a resource type, a name and a hex id.
 * For each listed resource type it compares the id with the same-named field of the compiled R
 * class, found by reflection. At least one comparison must happen, so an empty or unrelated file
 * fails.
 */
package com.evtatra.routermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * aapt's R.txt against the committed R: every resource aapt built under a name the committed R has
 * must keep R's id. Names R lacks (the support libraries' own resources) are skipped.
 */
public class ResourceIdsTest {

	static final List<String> TYPES = Arrays.asList("anim", "array", "attr", "color", "dimen", "drawable", "id",
			"layout", "string", "style");

	@Test
	public void builtIdsMatchCommittedR() throws Exception {
		int checked = 0;
		for (String line : Files.readAllLines(Paths.get("target/aapt/R.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(" ");
			// Lines of other shapes, such as entries with more fields, and unlisted types are
			// skipped.
			if (f.length != 4 || !TYPES.contains(f[1])) {
				continue;
			}
			Field field;
			try {
				// R.txt names keep dots while R fields use underscores, e.g. a style Theme.Foo is
				// the field Theme_Foo.
				field = Class.forName("com.evtatra.routermaster.R$" + f[1]).getField(f[2].replace('.', '_'));
			} catch (ClassNotFoundException | NoSuchFieldException e) {
				continue;
			}
			// Compared as text: R's int is written as lowercase hex with a 0x prefix and no
			// padding, then checked against the id column.
			assertEquals(f[1] + " " + f[2], "0x" + Integer.toHexString(field.getInt(null)), f[3]);
			checked++;
		}
		assertTrue("no resource of the app in R.txt", checked > 0);
	}
}
