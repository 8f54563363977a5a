/*
 * Lists everything the shop sells: a fixed core list followed by one item entry per V12 furniture
 * piece, merged once into the immutable ALL list when the class loads. find scans ALL for an id.
 * ITEM entries reuse their id as the item id with amount 1, while the other reward kinds carry a
 * null item id and an amount of practice points, miracle gems or tickets.
 */
package fr.daltevel.gameplay;

import java.util.ArrayList;
import java.util.List;

/** Shop catalogue: core entries followed by the V12 furniture. */
public final class DaltevelShopCatalog {
	public enum Category { FURNITURE, OUTDOOR, SUPPLIES }
	public enum Reward { ITEM, PRACTICE, MIRACLE, TICKET }
	/**
	 * itemId is null for non-item rewards; amount is how much of the reward one purchase grants.
	 */
	public record Entry(String id,String name,String itemId,int price,int amount,Reward reward,Category category) {}

	private static final List<Entry> CORE=List.of(
		item("studio_grand_piano","Studio Grand Piano",1_200,Category.FURNITURE),
		item("daltevel_music_player","DALTEVEL Music Player",800,Category.FURNITURE),
		item("colorful_stage_light","Colorful Stage Light",550,Category.FURNITURE),
		item("miku_plush_seat","Miku Plush Seat",700,Category.FURNITURE),
		item("weekend_cafe_table","Weekend Cafe Table",500,Category.FURNITURE),
		item("costume_display_rack","Costume Display Rack",600,Category.FURNITURE),
		item("rhythm_arcade","Rhythm Arcade",900,Category.FURNITURE),
		item("memory_display_case","Memory Display Case",700,Category.FURNITURE),
		item("unit_logo_rug","Unit Logo Rug",350,Category.FURNITURE),
		item("card_photo_board","Card Photo Board",600,Category.FURNITURE),
		item("energy_drink","Live Energy Drink",120,Category.SUPPLIES),
		item("bonus_energy_s","Bonus Energy Drink S",180,Category.SUPPLIES),
		item("bonus_energy_l","Bonus Energy Drink L",420,Category.SUPPLIES),
		item("feast_burger","Festival Feast Burger",180,Category.SUPPLIES),
		item("slider","Festival Slider",110,Category.SUPPLIES),
		item("movie_popcorn","Movie Popcorn",140,Category.SUPPLIES),
		item("movie_soda","Movie Soda",100,Category.SUPPLIES),
		item("movie_melon_ice","Melon Ice",130,Category.SUPPLIES),
		item("movie_hot_dog","Movie Hot Dog",170,Category.SUPPLIES),
		item("movie_fries","Movie Fries",150,Category.SUPPLIES),
		item("movie_churritos","Movie Churritos",140,Category.SUPPLIES),
		new Entry("practice_bundle","Practice Score x10",null,200,10,Reward.PRACTICE,Category.SUPPLIES),
		new Entry("miracle_gem","Miracle Gem",null,450,1,Reward.MIRACLE,Category.SUPPLIES),
		new Entry("gacha_ticket","Gacha Ticket",null,3_000,1,Reward.TICKET,Category.SUPPLIES)
	);

	/**
	 * Must stay declared after CORE, since static fields initialise in order and build reads CORE.
	 */
	public static final List<Entry> ALL=build();
	private DaltevelShopCatalog() {}

	/**
	 * Linear scan returning the first match or null; if ids repeat, a core entry wins over
	 * furniture.
	 */
	public static Entry find(String id) { return ALL.stream().filter(entry->entry.id().equals(id)).findFirst().orElse(null); }
	private static Entry item(String id,String name,int price,Category category) { return new Entry(id,name,id,price,1,Reward.ITEM,category); }

	private static List<Entry> build() {
		ArrayList<Entry> entries=new ArrayList<>(CORE);
		for(DaltevelV12FurnitureCatalog.Furniture furniture:DaltevelV12FurnitureCatalog.ALL)
			entries.add(item(furniture.id(),furniture.name(),furniture.price(),furniture.outdoor()?Category.OUTDOOR:Category.FURNITURE));
		return List.copyOf(entries);
	}
}
