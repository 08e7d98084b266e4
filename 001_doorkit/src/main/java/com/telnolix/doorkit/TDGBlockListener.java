/*
 * Protects wooden doors that have a wall sign listing the players allowed to use them. Each
 * handler first finds the block just above the door's top half, then asks
 * getBlockOfWallSignWithThisLocation for a wall sign beside it. The same helper also finds a door
 * next to a placed redstone part. The break and interact handlers compare the player's name with
 * the four sign lines, ignoring case, and cancel the event when none matches; the break handler
 * also messages every player in that world who is named on the sign. No state is kept between
 * events, so every check reads the world afresh.
 */
package com.telnolix.doorkit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class TDGBlockListener implements Listener{
    
	/**
	 * Handles two cases: breaking a wall sign that sits one level above and beside a door, or
	 * breaking a block that has a door directly above it. Any other break is left untouched.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void blockBreaking(BlockBreakEvent event) {
		Block getblock = event.getBlock();
		World getWorld = event.getPlayer().getWorld();
		if (getblock.getType() == Material.WALL_SIGN) {
			// The door is looked for only among the four direct horizontal neighbours one level
			// below the sign; any match makes this a door sign.
			if ((getWorld.getBlockAt(getblock.getX()-1, getblock.getY()-1, getblock.getZ()).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX()+1, getblock.getY()-1, getblock.getZ()).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX(), getblock.getY()-1, getblock.getZ()-1).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX(), getblock.getY()-1, getblock.getZ()+1).getType() == Material.WOODEN_DOOR)) {
					Sign myWallSign = (Sign) getblock.getState();
					String[] signLines = myWallSign.getLines();
					int count = 0;
					Boolean authorize = false;
					// A Bukkit sign has four lines, so indexes 0 to 3 are valid. The loop stops at
					// the first line equal to the breaker's name ignoring case, so a line with the
					// name in capitals still matches.
					while (count<4) {
						if (signLines[count].equalsIgnoreCase(event.getPlayer().getName())) {
							authorize = true;
							break;
						}
						count++;
					} 
					if (!authorize) {
						event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You broke someones private door sign!");
						//alert players that are owners of this door for a break in.
						count = 0;
						int deep = 0;
						// For each player in the world, all four lines are scanned again, so a
						// player named on two lines gets two alerts. deep is reset after each
						// player so the inner scan starts over.
						while (count < getWorld.getPlayers().size()) {
							while (deep<4) {
								if (signLines[deep].equalsIgnoreCase(getWorld.getPlayers().get(count).getName())) {
									getWorld.getPlayers().get(count).sendMessage(ChatColor.RED + "[TDGDoorKit] Intruder Alert! " + event.getPlayer().getName() + " broke into your house at X: "+ getblock.getX() + " Y: " + getblock.getY() + " Z: " + getblock.getZ());
								}
								deep++;
							}
							deep = 0;
							count++;
						}
						// Cancelling leaves the sign in place after the owners have been alerted.
						event.setCancelled(true);
					} else { 
						event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have broken your private door sign!");
					}
			}
		} else if (getWorld.getBlockAt(getblock.getX(), getblock.getY()+1, getblock.getZ()).getType() == Material.WOODEN_DOOR) {//check which block this is
				// Reached when the block above the broken one is a door. If y+2 is also a door,
				// the broken block is the support under the door and the sign level is y+3;
				// otherwise the broken block is the lower half and the sign level is y+2. Either
				// way onthedoor is the block just above the door's top half.
				Block onthedoor;
				if (getWorld.getBlockAt(getblock.getX(), getblock.getY()+2, getblock.getZ()).getType() == Material.WOODEN_DOOR){
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+3, getblock.getZ());
				} else {
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+2, getblock.getZ());
				}
				// The helper also tests the diagonal neighbours at that level, so a sign placed
				// diagonally counts here, unlike in the sign-break branch.
				if (getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN) != null) {//check if this block is the lower part of a door, and if true, if that door has a sign
				Block signBlock = getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN);
				Sign myWallSign = (Sign) signBlock.getState();
				String[] signLines = myWallSign.getLines();
				int count = 0;
				Boolean authorize = false;
				while (count<4) {
					if (signLines[count].equalsIgnoreCase(event.getPlayer().getName())) {
						authorize = true;
						break;
					}
					count++;
				} 
				if (!authorize) {
					event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You are not allowed to that!");
					//alert players that are owners of this door for a break in.
					count = 0;
					int deep = 0;
					while (count < getWorld.getPlayers().size()) {
						while (deep<4) {
							if (signLines[deep].equalsIgnoreCase(getWorld.getPlayers().get(count).getName())) {
								// The coordinates reported here are those of the broken block, not
								// of the sign.
								getWorld.getPlayers().get(count).sendMessage(ChatColor.RED + "[TDGDoorKit] Intruder Alert! " + event.getPlayer().getName() + " may broke into your house at X: "+ getblock.getX() + " Y: " + getblock.getY() + " Z: " + getblock.getZ());
							}
							deep++;
						}
						deep = 0;
						count++;
					}
					event.setCancelled(true);
				} else { 
					event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have broken your private door!");
				}
			} 
			
		}
	}
	
	/**
	 * Placing a sign or a door only sends a confirmation and is never cancelled. Placing a
	 * pressure plate, lever, stone button or redstone wire next to a signed door is cancelled.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void blockPlacing(BlockPlaceEvent event) {
		Block getblock = event.getBlockPlaced();
		World getWorld = event.getPlayer().getWorld();
		if (getblock.getType() == Material.WALL_SIGN) {
			// Here the door is looked for two levels below the sign, among the four direct
			// neighbours: the lower half's height when the sign is one level above the door top.
			if ((getWorld.getBlockAt(getblock.getX(), getblock.getY()-2, getblock.getZ()-1).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX(), getblock.getY()-2, getblock.getZ()+1).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX()+1, getblock.getY()-2, getblock.getZ()).getType() == Material.WOODEN_DOOR) ||
			(getWorld.getBlockAt(getblock.getX()-1, getblock.getY()-2, getblock.getZ()).getType() == Material.WOODEN_DOOR)) {
				event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have made your own private door!");
			}
		} else if (getblock.getType() == Material.WOODEN_DOOR){
			Block onthedoor;
			// If the upper half is already at y+1, the placed block is the lower half and the
			// search level is y+2; otherwise y+1 is searched.
			if (getWorld.getBlockAt(getblock.getX(), getblock.getY()+1, getblock.getZ()).getType() == Material.WOODEN_DOOR){
				onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+2, getblock.getZ());
			} else {
				onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+1, getblock.getZ());
			}
			if (getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN) != null) {
				event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have made your own private door!");
			}
		} else if (( (getblock.getType() == Material.STONE_PLATE) ||
		(getblock.getType() == Material.WOOD_PLATE) ||
		(getblock.getType() == Material.LEVER) ||
		(getblock.getType() == Material.STONE_BUTTON) ||
		(getblock.getType() == Material.REDSTONE_WIRE) ) &&
		(getBlockOfWallSignWithThisLocation(getblock, getWorld, Material.WOODEN_DOOR) != null)) {
			//notify the user that this is not allowed
			Block doorLocation = getBlockOfWallSignWithThisLocation(getblock, getWorld, Material.WOODEN_DOOR);
			// doorLocation is the first door block in the helper's search order. If it is a lower
			// half, y+1 is a door and the search level is y+2; if it is an upper half, the search
			// level is y+1. Both give the block above the door's top.
			Block onthedoor;
			if (getWorld.getBlockAt(doorLocation.getX(), doorLocation.getY()+1, doorLocation.getZ()).getType() == Material.WOODEN_DOOR){
				onthedoor = getWorld.getBlockAt(doorLocation.getX(), doorLocation.getY()+2, doorLocation.getZ());
			} else {
				onthedoor = getWorld.getBlockAt(doorLocation.getX(), doorLocation.getY()+1, doorLocation.getZ());
			}
			if (getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN) != null) {
				event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] This is not allowed with private doors!");
				// Cancelling undoes the placement of the component.
				event.setCancelled(true);
			}
			
		} 
		
	}
	
	/**
	 * Sends the player the lowercase material names of the four direct horizontal neighbours of a
	 * block. It changes nothing in the world.
	 */
	public void printNearByBlockTypesOnSameY (Block blockLocation, World world, Player player) {
			
			Block blockxplus = world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ());
			Block blockxminus = world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ());
			Block blockzplus = world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()+1);
			Block blockzminus = world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()-1);
			
			player.sendMessage(ChatColor.AQUA + "blockxplus: " + blockxplus.getType().toString().toLowerCase()); 
			player.sendMessage(ChatColor.AQUA + "blockxminus: " + blockxminus.getType().toString().toLowerCase()); 
			player.sendMessage(ChatColor.AQUA + "blockzplus: " + blockzplus.getType().toString().toLowerCase()); 
			player.sendMessage(ChatColor.AQUA + "blockzminus: " + blockzminus.getType().toString().toLowerCase()); 
	}
	
	/**
	 * Checks the eight horizontal neighbours at the block's own level in a fixed order: +x, -x,
	 * -z, +z, then +x+z, -x-z, -x+z, +x-z. It returns the first whose type equals material, or
	 * null if none does. It works for any material, and the placement handler passes WOODEN_DOOR.
	 * When two neighbours match, the earlier one wins, so signs at both +x and -z return the +x
	 * sign.
	 */
	public Block getBlockOfWallSignWithThisLocation (Block blockLocation, World world, Material material) {
			if (world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ()).getType() == material) {
				return world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ());
			} else if (world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ()).getType() == material) {
				return world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ());
			} else if (world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()-1).getType() == material) {
				return world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()-1);
			} else if (world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()+1).getType() == material) {
				return world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ()+1);
			} else if (world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ()+1).getType() == material) {
				return world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ()+1);
			} else if (world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ()-1).getType() == material) {
				return world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ()-1);
			} else if (world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ()+1).getType() == material) {
				return world.getBlockAt(blockLocation.getX()-1, blockLocation.getY(), blockLocation.getZ()+1);
			} else if (world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ()-1).getType() == material) {
				return world.getBlockAt(blockLocation.getX()+1, blockLocation.getY(), blockLocation.getZ()-1);
			} else 
				return null;
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Both left and right clicks on a door are checked, and either is cancelled for an
		// unlisted player.
		if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) || (event.getAction() == Action.LEFT_CLICK_BLOCK)) {
			
			Block getblock = event.getClickedBlock();
			World getWorld = event.getPlayer().getWorld();
			if (getblock.getType() == Material.WOODEN_DOOR) {
				Block onthedoor;
				// Clicking the lower half finds a door at y+1, so the search level is y+2;
				// clicking the upper half searches y+1. Both give the block above the door's top
				// half.
				if (getWorld.getBlockAt(getblock.getX(), getblock.getY()+1, getblock.getZ()).getType() == Material.WOODEN_DOOR){
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+2, getblock.getZ());
				} else {
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY()+1, getblock.getZ());
				}
				if (getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN) != null) {
					Block signBlock = getBlockOfWallSignWithThisLocation(onthedoor, getWorld, Material.WALL_SIGN);
					Sign myWallSign = (Sign) signBlock.getState();
					String wallsignline = "";
					int count = 0;
					Boolean authorized = false;
					String playerName = (event.getPlayer().getName()).toLowerCase();
					while (count<4) {
						wallsignline = (myWallSign.getLines()[count]).toLowerCase();
						if (playerName.equalsIgnoreCase(wallsignline)) {
							authorized = true;
							break;
						}
						count++;
					} 
					if (authorized) {
						event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] Welcome, close this door when you leave!");
					} else {
						event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You cannot enter here!");
						// Cancelling the interaction keeps the door from being used. Unlike
						// breaking, a refused click alerts no owners.
						event.setCancelled(true);
					}
				} 
			}
		}
	}
			
	
}
