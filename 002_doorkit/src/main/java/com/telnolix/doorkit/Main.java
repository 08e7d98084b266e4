/*
 * Bukkit plugin entry point that registers the door-sign listener when the server enables the
 * plugin, logs enable and disable, and answers the tdgdoorkit command with a version string.
 */
package com.telnolix.doorkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Single listener instance kept for the plugin's lifetime and registered once in onEnable.
	 */
	public final TDGBlockListener blocklistener = new TDGBlockListener();
	
	public void onEnable(){
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this.blocklistener, this);
		
		getLogger().info("tdgdoorkit has been enabled!");
		
	}
	
	public void onDisable() {
		getLogger().info("tdgdoorkit has been disenabled!");
    }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("tdgdoorkit")){
			sender.sendMessage( "tdgdoorkit version: 0.1-34-dev");
			return true;
		}
		// Returning false for any other command lets Bukkit show that command's usage text.
		return false;
		
	}

}
