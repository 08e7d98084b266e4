/*
 * Plugin entry point. On enable it registers one TDGBlockListener for block and player events and
 * logs a line, and it logs again on disable. It answers the tdgdoorkit command with a fixed
 * version string.
 */
package com.telnolix.doorkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public final TDGBlockListener blocklistener = new TDGBlockListener();

	@Override
	public void onEnable() {
		PluginManager pm = this.getServer().getPluginManager();
    	pm.registerEvents(this.blocklistener, this);
        getLogger().info("TDGDoorKit has been enabled!");
    } 
 
 
    @Override
    public void onDisable() { 
    	getLogger().info("TDGDoorKit has been disenabled!");
    } 
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other command name returns false, which Bukkit treats as unhandled.
        if (cmd.getName().equalsIgnoreCase("tdgdoorkit")) {
        		sender.sendMessage("tdgdoorkit version: 0.2-03-release");
    		return true;
        }
    return false; 
    } 
 
 
}
