/*
 * Runs the LetterBox plugin end to end: each test feeds console lines to a CraftServer over a
 * temporary folder, then checks the captured console text and the YAML files the plugin writes
 * under plugins/LetterBox. run sends System.out into a buffer while its lines execute, so the
 * assertions read what the server and plugin printed. The server field outlives a single run call,
 * so a test can set up a letter box in one run and act on it in the next. Because the folder
 * survives a stop, the restart test can check that saved letter boxes come back.
 */
package LetterBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test runs console lines on the stand-in server, which enables LetterBox.Main as a server does.
public class LetterBoxTest {

	private static final String HOLD_LETTERS = "hold bob WRITTEN_BOOK 2 {title:\"Hello\"}";
	private static final String[] PLACE_LETTER_BOX = { "join alice op", "join bob", "letterbox give alice 1", "place alice 1 64 1" };

	/**
	 * A fresh folder for each test, so config files and letter boxes never carry over from one
	 * test to another.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	/**
	 * Shared by every run call within one test; null before the first line and after each stop.
	 */
	private CraftServer server;

	// the server starts at the first line and again after "stop", on the same folder
	private String run(String... lines) throws Exception {
		// Kept so the finally block can put it back even when a line throws.
		PrintStream standardOutput = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		System.setOut(new PrintStream(output, true));
		try {
			for (String line : lines) {
				// The server is made before the stop check, so a stop as the first line starts a
				// server and stops it at once.
				if (this.server == null) this.server = new CraftServer(this.temporaryFolder.getRoot());
				if (line.equals("stop")) {
					this.server.stop();
					this.server = null;
				} else {
					this.server.console(line);
				}
			}
		} finally {
			System.setOut(standardOutput);
		}
		// Holds the text of every line in this call, including any server starts and stops; it is
		// decoded with the platform charset, as read does below.
		return output.toString();
	}

	private File file(String path) {
		return new File(this.temporaryFolder.getRoot(), "plugins/LetterBox/" + path);
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * listFiles returns null if the LetterBoxes folder is absent, so callers need the plugin to
	 * have made it; the first test shows it exists, empty, right after start.
	 */
	private File[] letterBoxFiles() {
		return file("LetterBoxes").listFiles();
	}

	/**
	 * Splitting with limit -1 keeps trailing empty parts, so a match at the very end still counts:
	 * "x,y," split on "," gives three parts, count 2; text is a regex.
	 */
	private static int count(String output, String text) {
		return output.split(text, -1).length - 1;
	}

	@Test
	public void startWritesTheDefaultConfiguration() throws Exception {
		run("join alice");
		String configuration = read(file("config.yml"));
		for (String key : new String[] { "Prefix: '&7[&cLetter Box&7] '", "InventoryName:", "ItemName:", "AddedLetter:", "NoLetter:", "EmptyLetter:", "FullLetterBox:", "LoadDelay: 0" }) {
			assertTrue(key, configuration.contains(key));
		}
		assertEquals(0, letterBoxFiles().length);
	}

	@Test
	public void usageListsTheSubcommands() throws Exception {
		assertTrue(run("letterbox").contains("[Console] /letterbox give <player> <amount> | Give Letter Boxes\n[Console] /letterbox reload | Reload the configuration"));
	}

	@Test
	public void giveGivesTexturedLetterBoxes() throws Exception {
		String output = run("join alice", "letterbox give alice 2", "look alice");
		assertTrue(output.contains("[Console] [Letter Box] alice received 2x ( Letter Box )"));
		assertTrue(output.contains("0: SKULL_ITEM:3 x2 {LetterBoxOwner:\""));
		assertTrue(output.contains("SkullOwner:{Properties:{textures:[{Value:\"eyJ0ZXh0dXJlcyI6"));
	}

	@Test
	public void giveRefusesBadArgumentsAndPlayersWithoutPermission() throws Exception {
		String output = run("join bob", "letterbox give bob two", "letterbox give nobody 1", "as bob letterbox give bob 1", "look bob");
		assertTrue(output.contains("[Console] [Letter Box] two is not a valid number"));
		assertTrue(output.contains("[Console] [Letter Box] nobody is not online!"));
		// bob joined without op, so the "as bob" line checks the permission refusal; neither it,
		// the bad number nor the offline name may give a skull.
		assertFalse(output.contains("SKULL_ITEM"));
	}

	@Test
	public void reloadReadsTheEditedConfiguration() throws Exception {
		run("join alice");
		// Edits the saved file while the server runs, so only the reload can carry the new name
		// into the next give.
		Files.write(file("config.yml").toPath(), read(file("config.yml")).replace("&6Letter Box", "&6Mail Box").getBytes());
		String output = run("letterbox reload", "letterbox give alice 1");
		assertTrue(output.contains("Reloading the configuration..\n[Console] [Letter Box] Reloading complete."));
		assertTrue(output.contains("alice received 1x ( Mail Box )"));
	}

	@Test
	public void placingMakesALetterBoxOwnedByThePlacer() throws Exception {
		run(PLACE_LETTER_BOX);
		String letterBox = read(letterBoxFiles()[0]);
		assertTrue(letterBox.contains("LetterBoxOwner: " + UUID.nameUUIDFromBytes("OfflinePlayer:alice".getBytes())));
		assertTrue(letterBox.contains("Location:\n  World: world\n  X: 1\n  Y: 64\n  Z: 1"));
	}

	@Test
	public void postingStoresTheLetterAndTakesOneFromTheHand() throws Exception {
		run(PLACE_LETTER_BOX);
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "look bob");
		// Two books were held, so one left in the hand shows exactly one was taken.
		assertTrue(output.contains("[bob] [Letter Box] Your Letter has been added!\nbob's inventory, holding slot 0:\n  0: WRITTEN_BOOK:0 x1"));
		assertTrue(read(letterBoxFiles()[0]).contains("BookNBTTags:\n- '{title:\"Hello\"}'"));
	}

	@Test
	public void postingRefusesWhatIsNoLetterAFullLetterBoxAndQuickClicks() throws Exception {
		run(PLACE_LETTER_BOX);
		// The first two clicks, back to back with an empty hand, give one refusal and the stone
		// click gives the second, so the quick repeat is dropped without a message; each wait 7
		// lets the next click through.
		String output = run("click bob 1 64 1", "click bob 1 64 1", "wait 7", "hold bob STONE", "click bob 1 64 1", "wait 7", "hold bob WRITTEN_BOOK", "click bob 1 64 1", "wait 7");
		assertEquals(2, count(output, "You are not holding a Letter!"));
		assertTrue(output.contains("[bob] [Letter Box] You holding an empty Letter!"));
		String letters = "BookNBTTags:\n";
		// No letter was accepted above, so the file has no BookNBTTags key yet; appending one with
		// 28 letters makes the box full, as the refusal below shows.
		for (int letter = 0; letter < 28; letter++) letters += "- '{title:\"" + letter + "\"}'\n";
		Files.write(letterBoxFiles()[0].toPath(), letters.getBytes(), StandardOpenOption.APPEND);
		// x2 means the refused letter stays in bob's hand.
		assertTrue(run(HOLD_LETTERS, "click bob 1 64 1", "look bob").contains("This Letter Box is full!\nbob's inventory, holding slot 0:\n  0: WRITTEN_BOOK:0 x2"));
	}

	@Test
	public void openingShowsTheLettersAndOneThatArrivesWhileOpen() throws Exception {
		run(PLACE_LETTER_BOX);
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "click alice 1 64 1", "look alice");
		assertTrue(output.contains("alice opens inventory '             Letter Box'"));
		// The first letter sits at slot 10 between a grey pane at 9 and a red pane at 11, and the
		// next letter posted while alice has the box open replaces that red pane.
		assertTrue(output.contains("  9: STAINED_GLASS_PANE:7 x1 {display:{Name:\" \"}}\n  10: WRITTEN_BOOK:0 x1 {title:\"Hello\"}\n  11: STAINED_GLASS_PANE:14 x1"));
		// The wait keeps bob's second post from counting as a quick click after his first.
		assertTrue(run("wait 7", "click bob 1 64 1", "look alice").contains("  11: WRITTEN_BOOK:0 x1"));
	}

	@Test
	public void leftClickOnALetterOpensItAndGivesBackTheHeldItem() throws Exception {
		run(PLACE_LETTER_BOX);
		// alice holds stone before opening; after the left click on the letter and one wait, the
		// stone is back in her hand and the letter is still at slot 10.
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "hold alice STONE", "click alice 1 64 1", "slot alice 10 left", "wait 1", "look alice");
		assertTrue(output.contains("alice opens the book WRITTEN_BOOK:0 x1 {title:\"Hello\"}"));
		assertTrue(output.contains("alice's inventory, holding slot 0:\n  0: STONE:0 x1\nalice has open"));
		assertTrue(output.contains("  10: WRITTEN_BOOK:0 x1"));
	}

	@Test
	public void rightClickOnALetterThrowsItAway() throws Exception {
		run(PLACE_LETTER_BOX);
		// The second letter, titled Second, shows the remaining letter moving up to slot 10 once
		// the first is thrown away; the click on pane slot 0 must leave alice's inventory empty.
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "wait 7", "hold bob WRITTEN_BOOK 1 {title:\"Second\"}", "click bob 1 64 1",
				"click alice 1 64 1", "slot alice 10 right", "slot alice 0 left", "look alice");
		assertFalse(read(letterBoxFiles()[0]).contains("Hello"));
		assertTrue(output.contains("alice's inventory, holding slot 0:\nalice has open '             Letter Box':\n  0: STAINED_GLASS_PANE:7"));
		assertTrue(output.contains("  10: WRITTEN_BOOK:0 x1 {title:\"Second\"}\n  11: STAINED_GLASS_PANE:14"));
	}

	@Test
	public void closingLetsTheOwnerOpenTheLetterBoxAgain() throws Exception {
		run(PLACE_LETTER_BOX);
		// Three clicks give two openings: the click while the box is open does not reopen it, and
		// after close alice can open it again.
		assertEquals(2, count(run("click alice 1 64 1", "click alice 1 64 1", "close alice", "click alice 1 64 1"), "alice opens inventory"));
	}

	@Test
	public void breakingDropsTheLettersAndInSurvivalTheLetterBox() throws Exception {
		run(PLACE_LETTER_BOX);
		// The file name without .yml is the box id, which the dropped skull below carries as
		// LetterBoxOwner.
		String id = letterBoxFiles()[0].getName().replace(".yml", "");
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "click alice 1 64 1", "break bob 1 64 1");
		// The letters drop first, then alice's open view is closed.
		assertTrue(output.contains("Dropped WRITTEN_BOOK:0 x1 {title:\"Hello\"} at world 1 64 1\nalice closes inventory"));
		assertTrue(output.contains("Dropped SKULL_ITEM:3 x1 {LetterBoxOwner:\"" + id + "\""));
		assertEquals(0, letterBoxFiles().length);
		// In creative mode breaking still deletes the box file but drops nothing.
		output = run("letterbox give alice 1", "place alice 2 64 2", "gamemode alice creative", "break alice 2 64 2");
		assertEquals(0, letterBoxFiles().length);
		assertFalse(output.contains("Dropped"));
	}

	@Test
	public void explosionsDropTheLetterBoxesAndTakeTheOtherBlocks() throws Exception {
		run(PLACE_LETTER_BOX);
		String output = run("letterbox give alice 1", "place alice 2 64 2", "letterbox give alice 1", "place alice 3 64 3", "hold alice STONE", "place alice 4 64 4",
				"explode block 1 64 1 2 64 2 4 64 4", "explode entity 3 64 3", "stop");
		// Boxes at 1, 2 and 3 each drop one skull, whether a block or an entity explosion took
		// them; the brace is escaped because count splits by regex.
		assertEquals(3, count(output, "Dropped SKULL_ITEM:3 x1 \\{LetterBoxOwner:"));
		assertEquals(0, letterBoxFiles().length);
		// An empty blocks.txt shows that the explosions also took the stone at 4 64 4.
		assertEquals("", read(new File(this.temporaryFolder.getRoot(), "world/blocks.txt")));
	}

	@Test
	public void restartFindsTheSavedLetterBoxesAgain() throws Exception {
		run(PLACE_LETTER_BOX);
		// After stop the server restarts on the same folder and players join again; the reloaded
		// box takes a second Hello letter at slot 11, after the first at 10.
		String output = run(HOLD_LETTERS, "click bob 1 64 1", "stop", "join alice", "join bob", HOLD_LETTERS, "click bob 1 64 1", "click alice 1 64 1", "look alice");
		assertEquals(2, count(output, "Your Letter has been added!"));
		assertTrue(output.contains("  10: WRITTEN_BOOK:0 x1 {title:\"Hello\"}\n  11: WRITTEN_BOOK:0 x1"));
	}

	@Test
	public void stopClosesOpenLetterBoxes() throws Exception {
		run(PLACE_LETTER_BOX);
		assertTrue(run("click alice 1 64 1", "stop").contains("alice closes inventory '             Letter Box'"));
	}
}
