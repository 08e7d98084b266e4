/*
 * Guards wooden doors with wall signs: a door counts as private when a wall sign sits beside the
 * block just above its top, and any of the sign's four lines may hold a player name. Placing a
 * matching sign or door sends a confirmation. Clicking a guarded door is cancelled unless the
 * clicker's name matches a line case-insensitively. Breaking such a sign, or the block a guarded
 * door stands on, messages the breaker and alerts every named player in the same world. The break,
 * place and interact handlers share getBlockOfWallSignWithThisLocation to find the sign from the
 * block above the door, and no state is kept between events.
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

/**
 * Holds no fields, so every decision is recomputed from the blocks and sign text present at event
 * time.
 */
public class TDGBlockListener implements Listener {
    //put all Block related code here
	@EventHandler(priority = EventPriority.NORMAL)
	public void blockBreaking(BlockBreakEvent event)
	{
		Block getblock = event.getBlock();
		World getWorld = event.getPlayer().getWorld();
		
		// Sign case: the sign counts as protecting a door only if a wooden door block sits one
		// below it in a horizontally adjacent column; for example, a sign at (10,66,5) checks
		// (9,65,5), (11,65,5), (10,65,4) and (10,65,6).
		if(getblock.getType() == Material.WALL_SIGN) // If block is a wall sign
		{
			if(getWorld.getBlockAt(getblock.getX() - 1, getblock.getY() - 1, getblock.getZ()).getType() == Material.WOODEN_DOOR /* Checking if a wood door is next to the sign, 
																																   one block below it */
			|| getWorld.getBlockAt(getblock.getX() + 1, getblock.getY() - 1, getblock.getZ()).getType() == Material.WOODEN_DOOR
			|| getWorld.getBlockAt(getblock.getX(), getblock.getY() - 1, getblock.getZ() - 1).getType() == Material.WOODEN_DOOR
			|| getWorld.getBlockAt(getblock.getX(), getblock.getY() - 1, getblock.getZ() + 1).getType() == Material.WOODEN_DOOR)
			{
				// The cast holds because the block type was just checked as WALL_SIGN, and
				// getLines gives the sign's four text lines.
				Sign myWallSign = (Sign)getblock.getState(); // getting the sign
				String signLines[] = myWallSign.getLines();

				
				int count = 0;
				
				Boolean authorize;
				authorize = false;
				// The breaker is authorized when any of the four lines equals their name, ignoring
				// case.
				while(count < 4)
				{
					if(signLines[count].equalsIgnoreCase(event.getPlayer().getName()))
					{
						authorize = true;
						break;
					}

					count++;
				}
				
				if(!authorize)
				{
					event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You broke someones private door sign!");
					
					count = 0;
					int deep = 0;
					
					// Every player in this world whose name is on a line gets the alert; a name
					// written on two lines is alerted twice because the inner loop does not stop
					// at a match.
					while(count < getWorld.getPlayers().size())
					{
						deep = 0;
						while(deep < 4)
						{
							if(signLines[deep].equalsIgnoreCase(getWorld.getPlayers().get(count).getName())) // if sign line is a player in this world
							{
								// The reported coordinates are those of the broken sign.
								getWorld.getPlayers().get(count).sendMessage(ChatColor.RED + "[TDGDoorKit] Intruder Alert! " + event.getPlayer().getName() 
								+ " broke into your house at X: " + getblock.getX() + " Y: " + getblock.getY() + " Z: " + getblock.getZ()); // Sending message to owners
							}
							
							deep++;
						}
						
						count++;
					}
				}
				else // if he is authorized!
				{
					event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have broken your private door sign!");
				}
			}
		}
		else
		{
			// Non-sign case: only a block with a wooden door directly above it matters, that is,
			// the block the door stands on.
			if(getWorld.getBlockAt(getblock.getX(), getblock.getY() + 1, getblock.getZ()).getType() == Material.WOODEN_DOOR) // if the broken block has a door above it
			{
				Block onthedoor;
				// Find the block above the door's top. For a block at y=63 with door blocks at 64
				// and 65, this picks 66; if only y+1 is door, it picks y+2.
				if(getWorld.getBlockAt(getblock.getX(), getblock.getY() + 2, getblock.getZ()).getType() == Material.WOODEN_DOOR) // if the door reaches two blocks up
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 3, getblock.getZ());
				}
				else //if the door ends one block up
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 2, getblock.getZ());
				}
			
				// The lookup runs twice, to test and then to fetch; both calls scan the same four
				// neighbours in the same order, so they return the same sign.
				if(getBlockOfWallSignWithThisLocation(onthedoor, getWorld) != null) // if there is a sign 
				{
					Block signBlock = getBlockOfWallSignWithThisLocation(onthedoor, getWorld);
									
					Sign myWallSign = (Sign)signBlock.getState();
					String signLines[] = myWallSign.getLines();
					
					int count = 0;
					
					Boolean authorize;
					authorize = false;
					while(count < 4)
					{
						if(signLines[count].equalsIgnoreCase(event.getPlayer().getName()))
						{
							authorize = true;
							break;
						}
						count++;
					}
					
					if(!authorize)
					{
						event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You broke someones private door sign!");
						
						count = 0;
						int deep = 0;
						
						while(count < getWorld.getPlayers().size())
						{
							deep = 0;
							while(deep < 4)
							{
								if(signLines[deep].equalsIgnoreCase(getWorld.getPlayers().get(count).getName())) // if sign line is a player in this world
								{
									// Here the alert reports the broken block under the door, not
									// the sign's position.
									getWorld.getPlayers().get(count).sendMessage(ChatColor.RED + "[TDGDoorKit] Intruder Alert! " + event.getPlayer().getName() + " broke into your house at X: " + getblock.getX() + " Y: " + getblock.getY() + " Z: " + getblock.getZ());
								}
								deep++;
							}
							
							count++;
						}
					}
					else
					{
						
						event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] You have broken your private door!");
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void blockPlacing(BlockPlaceEvent event)
	{
				
		Block getblock = event.getBlockPlaced();
		World getWorld = event.getPlayer().getWorld();
		
		if(getblock.getType() == Material.WALL_SIGN)
		{
			// Checks that a wood door block is next to the sign, two blocks below it
			
			if(getWorld.getBlockAt(getblock.getX(), getblock.getY() - 2, getblock.getZ() - 1).getType() == Material.WOODEN_DOOR 
			|| getWorld.getBlockAt(getblock.getX(), getblock.getY() - 2 , getblock.getZ() + 1).getType() == Material.WOODEN_DOOR
			|| getWorld.getBlockAt(getblock.getX() + 1, getblock.getY() - 2, getblock.getZ()).getType() == Material.WOODEN_DOOR
			|| getWorld.getBlockAt(getblock.getX() - 1, getblock.getY() - 2, getblock.getZ()).getType() == Material.WOODEN_DOOR)
			{

				// Only a message is sent; nothing is recorded, since protection is read from the
				// sign on each later event.
				event.getPlayer().sendMessage("[TDGDoorKit] You have made your own private door!");
			}
		}
		else
		{
			if(getblock.getType() == Material.WOODEN_DOOR)
			{
				Block onthedoor;
				// Same above-the-door search as in blockBreaking, but it starts from the door
				// block itself: door blocks at y and y+1 put the sign row at y+2.
				if(getWorld.getBlockAt(getblock.getX(), getblock.getY() + 1, getblock.getZ()).getType() == Material.WOODEN_DOOR) // if the door continues one block up
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 2, getblock.getZ());
				}
				else //if the placed block is the top of the door
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 1, getblock.getZ());
				}
			
				// The confirmation needs an existing adjacent wall sign; no names are checked on
				// placement.
				if(getBlockOfWallSignWithThisLocation(onthedoor, getWorld) != null) // if there is a sign
				{
					event.getPlayer().sendMessage("[TDGDoorKit] You have made your own private door!");
				}
			}
		}
		
	}
	
	/**
	 * Scans the four horizontal neighbours of the given block in the order +X, -X, -Z, +Z and
	 * returns the first WALL_SIGN, or null when there is none. With two adjacent signs, the
	 * earlier one in that order wins, and the sign's facing is not checked.
	 */
	public Block getBlockOfWallSignWithThisLocation(Block blockLocation, World world)
	{
		if(world.getBlockAt(blockLocation.getX() + 1, blockLocation.getY(), blockLocation.getZ()).getType() == Material.WALL_SIGN)
		{
			return world.getBlockAt(blockLocation.getX() + 1, blockLocation.getY(), blockLocation.getZ());
		}
		else if(world.getBlockAt(blockLocation.getX() - 1, blockLocation.getY(), blockLocation.getZ()).getType() == Material.WALL_SIGN)
		{
			return world.getBlockAt(blockLocation.getX() - 1, blockLocation.getY(), blockLocation.getZ());
		}
		else if(world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ() - 1).getType() == Material.WALL_SIGN)
		{
			return world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ() - 1);
		}
		else if(world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ() + 1).getType() == Material.WALL_SIGN)
		{
			return world.getBlockAt(blockLocation.getX(), blockLocation.getY(), blockLocation.getZ() + 1);
		}
		return null;
	}
	
	@EventHandler
    public void onPlayerInteract(PlayerInteractEvent event)
    {
		

		// Left and right block clicks are both handled, so hitting the door is blocked as well as
		// opening it; clicks in the air and physical actions pass through.
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK)
		{
			Block getblock = event.getClickedBlock();
			World getWorld = event.getPlayer().getWorld();
			
		
		
			if(getblock.getType() == Material.WOODEN_DOOR)
			{
				Block onthedoor;
				// Same door-top search as in blockPlacing, from the clicked door block.
				if(getWorld.getBlockAt(getblock.getX(), getblock.getY() + 1, getblock.getZ()).getType() == Material.WOODEN_DOOR) // if the door continues one block up
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 2, getblock.getZ());
				}
				else //if the clicked block is the top of the door
				{
					onthedoor = getWorld.getBlockAt(getblock.getX(), getblock.getY() + 1, getblock.getZ());
				}
			
				if(getBlockOfWallSignWithThisLocation(onthedoor, getWorld) != null) // if there is a sign
				{
					Block signBlock = getBlockOfWallSignWithThisLocation(onthedoor, getWorld);
					
					Sign myWallSign = (Sign)signBlock.getState(); // getting the sign
		
					
					Boolean authorized = false;
					
					// Lowercasing here, together with equalsIgnoreCase below, makes the match
					// case-insensitive; for example, a line 'DoorOwner' admits player 'doorowner'.
					String playerName = event.getPlayer().getName().toLowerCase();
					
					for(int count = 0; count < 4;count++)
					{
						String wallsignline = myWallSign.getLines()[count].toLowerCase();
												
						if(playerName.equalsIgnoreCase(wallsignline))
						{
							authorized = true;
							break;
						}
					}
					
					if(authorized)
					{
						event.getPlayer().sendMessage(ChatColor.GREEN + "[TDGDoorKit] Welcome, close this door when you leave!");
											
					}
					else
					{
						event.getPlayer().sendMessage(ChatColor.RED + "[TDGDoorKit] You cannot enter here!");
						// Cancelling the interact event stops the door from toggling for this
						// player; authorized players get only a message, and their click proceeds.
						event.setCancelled(true);// cancel it
					}
				}
			}
		
		}
    }
	
}
