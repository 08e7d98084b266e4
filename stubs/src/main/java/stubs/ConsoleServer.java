// A stand-in for the block-game server: it loads one plug-in jar by its plugin.yml and plays
// the player actions typed on its console, one a line.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
	private static final String USAGE = "usage: <player> place <x> <y> <z> <MATERIAL> [sign lines...]"
		+ " | <player> break|click|hit <x> <y> <z> | <player> /<command> [args] | stop";

	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final PrintStream out;
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public ConsoleServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs/target/stubs.jar <plug-in jar>");
			System.exit(2);
		}
		ConsoleServer server = new ConsoleServer(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
		server.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld() {
		return world;
	}

	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new FileNotFoundException("plugin.yml");
			}
			description = new Yaml().load(in);
		}
		// Unlike Bukkit, no version or other plugin.yml field is checked.
		String name = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		Logger logger = new Logger(name, null) {};
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, logger);
		plugin.onEnable();
	}

	public void play(String lines) throws IOException {
		run(new StringReader(lines));
	}

	public void run(Reader input) throws IOException {
		BufferedReader lines = new BufferedReader(input);
		String line;
		while ((line = lines.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty()) {
				try {
					play(player(words[0]), words);
				} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
					out.println(USAGE);
				}
			}
		}
		// Bukkit disables a plug-in once, at shutdown or unload; here every run or play call ends
		// with onDisable.
		plugin.onDisable();
	}

	/**
	 * Unlike a real server, an unseen name joins on first use with no join event. Names compare by
	 * case, so ALICE and alice are two players.
	 */
	public Player player(String name) {
		for (Player player : world.getPlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		Player player = new Player(name, world, out);
		world.getPlayers().add(player);
		return player;
	}

	private void play(Player player, String[] words) {
		String verb = words[1];
		if (verb.startsWith("/")) {
			command(player, verb.substring(1), Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		Block block = world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
		boolean air = block.getType() == Material.AIR;
		Event event = switch (verb) {
		case "place" -> place(player, block, Material.valueOf(words[5]), Arrays.copyOfRange(words, 6, words.length));
		case "break" -> breakBlock(player, block);
		case "click" -> fire(new PlayerInteractEvent(player, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, air ? null : block));
		case "hit" -> fire(new PlayerInteractEvent(player, air ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK, air ? null : block));
		default -> throw new IllegalArgumentException(verb);
		};
		// A real server prints no such line; the tests read it to see whether the plug-in
		// cancelled the action.
		out.println(verb + (event.isCancelled() ? " was cancelled by the plug-in" : " went through"));
	}

	private Event place(Player player, Block block, Material material, String[] signLines) {
		Material was = block.getType();
		BlockState before = block.getState();
		block.setType(material, signLines);
		Event event = fire(new BlockPlaceEvent(block, player));
		if (event.isCancelled()) {
			block.setType(was, before instanceof Sign sign ? sign.getLines() : new String[0]);
		}
		return event;
	}

	private Event breakBlock(Player player, Block block) {
		Event event = fire(new BlockBreakEvent(block, player));
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
		return event;
	}

	private Event fire(Event event) {
		pluginManager.callEvent(event);
		return event;
	}

	private void command(Player player, String label, String[] args) {
		// Only the exact declared name matches; Bukkit also takes aliases and any case.
		Map<String, Object> declared = commands.get(label);
		if (declared == null) {
			player.sendMessage("Unknown command: /" + label);
		} else if (!plugin.onCommand(player, new Command(label), label, args)) {
			player.sendMessage(String.valueOf(declared.getOrDefault("usage", "/<command>")).replace("<command>", label));
		}
	}
}
