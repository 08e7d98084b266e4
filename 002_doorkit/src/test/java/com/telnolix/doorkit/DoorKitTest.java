/*
 * Tests the door plug-in end to end through ConsoleServer: each test plays console lines of player
 * actions and compares the printed lines. A stranger who breaks a private door's sign, or the
 * block under its door, gets a message and online owners get an alert, yet the break goes through.
 * The made-door message carries no colour code.
 */
package com.telnolix.doorkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.ConsoleServer;

class DoorKitTest {
	// a door at 0,64,0 and 0,65,0 on stone, made private by alice for alice and carol, who is offline
	private static final String DOOR = "alice place 0 64 0 WOODEN_DOOR\nalice place 0 65 0 WOODEN_DOOR\n"
		+ "alice place 1 66 0 WALL_SIGN carol alice\nalice place 0 63 0 STONE\n";
	private static final String MADE = "to alice: [TDGDoorKit] You have made your own private door!";

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final ConsoleServer server = new ConsoleServer(new PrintStream(bytes, true, StandardCharsets.UTF_8));

	private List<String> play(String lines) throws Exception {
		server.load(getClass().getClassLoader());
		server.play(lines);
		return bytes.toString(StandardCharsets.UTF_8).lines().toList();
	}

	// what the lines after the door's making gave, without the log
	private List<String> atDoor(String lines) throws Exception {
		List<String> out = play(DOOR + lines);
		// Skips six lines: the enable log, four place outcomes and the MADE line from the sign. It
		// also drops the closing disable log.
		return out.subList(6, out.size() - 1);
	}

	@Test
	void enablesAndDisables() throws Exception {
		assertEquals(List.of("[TDGDoorKit] tdgdoorkit has been enabled!", "[TDGDoorKit] tdgdoorkit has been disenabled!"), play(""));
	}

	@Test
	void answersTheVersionCommand() throws Exception {
		// Index 1 skips the enable log.
		assertEquals("to bob: tdgdoorkit version: 0.1-34-dev", play("bob /tdgdoorkit").get(1));
	}

	@Test
	void makesAPrivateDoorWhenTheSignOrTheDoorComesLast() throws Exception {
		List<String> out = play(DOOR + "alice place 4 66 0 WALL_SIGN alice\nalice place 3 64 0 WOODEN_DOOR\nalice place 3 65 0 WOODEN_DOOR\n"
			+ "alice place 9 64 9 WALL_SIGN alice\nalice place 9 64 8 WOODEN_DOOR\n");
		// DOOR, whose sign comes last, gives one MADE line; the other must come from a door placed
		// after its sign.
		assertEquals(2, Collections.frequency(out, MADE));
	}

	@Test
	void letsOwnersInAndKeepsStrangersOut() throws Exception {
		assertEquals(List.of("to alice: \u00a7a[TDGDoorKit] Welcome, close this door when you leave!", "click went through",
			"to bob: \u00a7c[TDGDoorKit] You cannot enter here!", "hit was cancelled by the plug-in"),
			atDoor("alice click 0 64 0\nbob hit 0 65 0"));
	}

	@Test
	void warnsOfStrangersBreakingTheSignWithoutStoppingThem() throws Exception {
		// bob's break removes the sign, so alice's new sign at the same spot makes the door
		// private again before she breaks it.
		assertEquals(List.of("to bob: \u00a7c[TDGDoorKit] You broke someones private door sign!",
			"to alice: \u00a7c[TDGDoorKit] Intruder Alert! bob broke into your house at X: 1 Y: 66 Z: 0", "break went through",
			MADE, "place went through", "to alice: \u00a7a[TDGDoorKit] You have broken your private door sign!", "break went through"),
			atDoor("bob break 1 66 0\nalice place 1 66 0 WALL_SIGN alice\nalice break 1 66 0"));
	}

	@Test
	void warnsOfStrangersBreakingTheBlockUnderTheDoor() throws Exception {
		// The break under the door draws the sign-break message yet passes, and alice's later
		// break of the door is still answered as a private door.
		assertEquals(List.of("to bob: \u00a7c[TDGDoorKit] You broke someones private door sign!",
			"to alice: \u00a7c[TDGDoorKit] Intruder Alert! bob broke into your house at X: 0 Y: 63 Z: 0", "break went through",
			"to alice: \u00a7a[TDGDoorKit] You have broken your private door!", "break went through"),
			atDoor("bob break 0 63 0\nalice break 0 64 0"));
	}

	@Test
	void matchesNamesInAnyCaseAndLeavesDoorsWithoutSignAndClicksIntoTheAir() throws Exception {
		// The stub keeps ALICE apart from alice, yet ALICE is welcomed, so sign names match in any
		// case.
		assertEquals(List.of("to ALICE: \u00a7a[TDGDoorKit] Welcome, close this door when you leave!", "click went through",
			"place went through", "click went through", "click went through"),
			atDoor("ALICE click 0 64 0\nbob place 6 64 6 WOODEN_DOOR\nbob click 6 64 6\nbob click 9 70 9"));
	}
}
