package com.almero.app.alwaysonMusic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ResourcesTest {

	/** aapt's own symbols for the packaged resources must be the ids the code compiles against. */
	@Test
	public void everyPackagedResourceKeepsItsIdInR() throws Exception {
		for (String line : Files.readAllLines(Paths.get("target/aapt/R.txt"))) {
			String[] symbol = line.split(" ");
			int id = Class.forName(R.class.getName() + "$" + symbol[1]).getField(symbol[2]).getInt(null);
			assertEquals(line, Integer.decode(symbol[3]).intValue(), id);
		}
	}
}
