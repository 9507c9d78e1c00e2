/*
 * Loads the explosion mod once through a private mod bus and the NeoForge game bus, sets its four
 * boolean options from name=value arguments, builds a small stone world with TNT, obsidian and six
 * entities, and sets off one explosion from a chosen source. The explosion goes either through
 * Level.explode or straight to ExplosionHandler. The game instance is registered on the game bus
 * only while that call runs, and there it records the vanilla start event and every
 * ExplosionLibEvent. main loads the mod before applying settings and takes block and entity counts
 * before the explosion, which report then sets against the counts after it.
 */
package game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.fenronex.explosionlib.Config;
import com.fenronex.explosionlib.ExplosionLib;
import com.fenronex.explosionlib.core.ExplosionContext;
import com.fenronex.explosionlib.core.ExplosionHandler;
import com.fenronex.explosionlib.events.TntExplosionInterceptor;
import com.fenronex.explosionlib.events.customEvent.ExplosionLibEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Does the game's part: loads the mod as NeoForge does, builds a small world on the stand-ins
 * and sets off one explosion in it, then prints what came of it.
 */
public class ExampleGame {
    /**
     * Printed after the message of any IllegalArgumentException that main catches; the sources it
     * lists are exactly those that explode accepts.
     */
    static final String USAGE = "usage: <tnt|creeper|fireball|witherskull|wither|crystal|none|minecart> <power>"
            + " [api=polyhedral|vanilla] [replaceVanillaExplosions|enableFire|enablePersistentFire|enableDebris=true|false]...";
    /**
     * Centre of block (0, 2, 0), since BlockPos.containing floors 0.5, 2.5, 0.5. The constructor
     * leaves that one block empty, so the blast starts in a one-block hollow inside a stone cube.
     */
    public static final Vec3 ORIGIN = new Vec3(0.5, 2.5, 0.5);
    /**
     * The blocks east and west of the origin block; they are set after the stone, so TNT and
     * obsidian replace stone there.
     */
    public static final BlockPos TNT_POS = new BlockPos(1, 2, 0);
    public static final BlockPos OBSIDIAN_POS = new BlockPos(-1, 2, 0);
    /**
     * A box large enough to take in every entity this world places, so entities() counts them all.
     */
    private static final AABB EVERYWHERE = new AABB(-1000, -1000, -1000, 1000, 1000, 1000);
    /**
     * Read and set only inside the synchronized loadMod.
     */
    private static boolean modLoaded;

    public final Level level;
    /**
     * Field initialisers run before the constructor body, so these six already have positions when
     * the constructor adds them. Each stands on the floor at y 1, three blocks from the origin
     * column: the creeper to the east, the creative player to +z, the item to the west and the
     * boat to -z, with the crystal and the primed TNT on the diagonals.
     */
    public final Creeper creeper = at(new Creeper(), 3, 1, 0);
    public final Player creativePlayer = at(new Player(true), 0, 1, 3);
    public final ItemEntity item = at(new ItemEntity(), -3, 1, 0);
    public final Boat boat = at(new Boat(), 0, 1, -3);
    public final EndCrystal crystal = at(new EndCrystal(), 3, 1, 3);
    public final PrimedTnt primedTnt = at(new PrimedTnt(null), -3, 1, -3);
    /** The vanilla explosion's start event, as the game sees it after every listener. */
    public ExplosionEvent.Start start;
    /**
     * Every ExplosionLibEvent posted while explode runs, in the order they were posted.
     */
    public final List<ExplosionLibEvent> blasts = new ArrayList<>();

    /** Loads the mod once, as NeoForge does: constructs it, registers its subscriber, posts setup and server start. */
    public static synchronized void loadMod() {
        // Later calls return at once, so the mod is constructed and its interceptor registered
        // only once per JVM, however many games or tests call this.
        if (modLoaded) return;
        modLoaded = true;
        // A fresh mod bus handed to the mod's constructor; setup is posted on this same bus, so
        // any listeners the mod puts on it receive that event.
        IEventBus modBus = BusBuilder.builder().build();
        new ExplosionLib(modBus, new ModContainer());
        // Registering a class registers its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(TntExplosionInterceptor.class);
        // Common setup goes out on the mod bus before server start goes out on the game bus.
        modBus.post(new FMLCommonSetupEvent());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** Sets one config value from name=value, as the game would from the config file. */
    public static void configure(String setting) {
        // The limit of 2 keeps any later '=' inside the value; a setting with no '=' gives one
        // element and fails the length check below.
        String[] nameValue = setting.split("=", 2);
        // Matches on the last path element, which is the key without its section:
        // "enableFire=true" finds the value whose path ends in enableFire. Any other name leaves
        // value null.
        ModConfigSpec.BooleanValue value = Stream.of(Config.COMMON.replaceVanillaExplosions, Config.COMMON.enableFire,
                        Config.COMMON.enablePersistentFire, Config.COMMON.enableDebris)
                .filter(v -> v.getPath().get(v.getPath().size() - 1).equals(nameValue[0]))
                .findFirst().orElse(null);
        // matches needs the whole value to be exactly true or false, so "TRUE" or "yes" is
        // rejected; in main this prints the message and then the usage line.
        if (value == null || nameValue.length < 2 || !nameValue[1].matches("true|false")) {
            throw new IllegalArgumentException("unknown setting: " + setting);
        }
        value.set(Boolean.parseBoolean(nameValue[1]));
    }

    /**
     * Seed 2 makes every run draw the same random numbers, so the same arguments print the same
     * result.
     */
    public ExampleGame() { this(new Level(new RandomSource(2))); }

    /** Stone around the origin on a stone floor, with TNT and obsidian beside it, and entities nearby. */
    public ExampleGame(Level level) {
        this.level = level;
        // Keeps the whole 9 by 9 floor at y 0 and the 3 by 3 column from y 1 to 3, less the origin
        // block. That makes 81 + 27 - 1 = 107 stone blocks, of which TNT and obsidian then replace
        // two, leaving 105.
        builtArea().filter(pos -> pos.getY() == 0 || (Math.abs(pos.getX()) <= 1 && Math.abs(pos.getZ()) <= 1
                        && !pos.equals(BlockPos.containing(ORIGIN))))
                .forEach(pos -> level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL));
        level.setBlock(TNT_POS, Blocks.TNT.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(OBSIDIAN_POS, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
        // The same objects stay in the fields, so report and the tests read their health, motion
        // and removal after the blast.
        Stream.of(creeper, creativePlayer, item, boat, crystal, primedTnt).forEach(level::addFreshEntity);
    }

    /** Every position of the built area: nine by nine blocks, four high. */
    private static Stream<BlockPos> builtArea() {
        // x and z run from -4 to 4 and y from 0 to 3, giving 9 × 9 × 4 = 324 positions, with x
        // outermost and y innermost.
        return IntStream.rangeClosed(-4, 4).boxed().flatMap(x -> IntStream.rangeClosed(-4, 4).boxed()
                .flatMap(z -> IntStream.rangeClosed(0, 3).mapToObj(y -> new BlockPos(x, y, z))));
    }

    private static <T extends Entity> T at(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        return entity;
    }

    /**
     * LOWEST priority lets every other listener act first, and receiveCanceled still delivers the
     * event when one of them has cancelled it, so start holds the final cancel state. If several
     * start events arrive, the last one is kept.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onExplosionStart(ExplosionEvent.Start event) { start = event; }

    @SubscribeEvent
    public void onExplosionLibEvent(ExplosionLibEvent event) { blasts.add(event); }

    /**
     * Sets off an explosion at the origin from the named source: as the game does, through
     * Level.explode, or with api polyhedral or vanilla through ExplosionHandler as another mod would.
     */
    public void explode(String sourceName, float power, String api) {
        // An unknown name throws here, before this game is registered on the bus; "none" gives a
        // null source.
        Entity source = switch (sourceName) {
            case "tnt" -> new PrimedTnt(null);
            case "creeper" -> new Creeper();
            case "fireball" -> new Fireball();
            case "witherskull" -> {
                WitherSkull skull = new WitherSkull();
                // The skull's owner is a wither standing at the origin, so a lookup of the
                // projectile's owner blames the wither.
                skull.setOwner(at(new WitherBoss(), ORIGIN.x, ORIGIN.y, ORIGIN.z));
                yield skull;
            }
            case "wither" -> new WitherBoss();
            case "crystal" -> new EndCrystal();
            case "none" -> null;
            case "minecart" -> new Minecart();
            default -> throw new IllegalArgumentException("unknown source: " + sourceName);
        };
        if (source != null) source.setPos(ORIGIN.x, ORIGIN.y, ORIGIN.z);
        // The game is registered only for this call and unregistered in finally, even when the
        // explosion throws. This keeps a game from recording events of another game's explosion on
        // the one static bus.
        NeoForge.EVENT_BUS.register(this);
        try {
            if (api == null) {
                // tnt and minecart use TNT, crystal and none use BLOCK, and creeper, fireball,
                // witherskull and wither all fall to MOB.
                Level.ExplosionInteraction interaction = switch (sourceName) {
                    case "tnt", "minecart" -> Level.ExplosionInteraction.TNT;
                    case "crystal", "none" -> Level.ExplosionInteraction.BLOCK;
                    default -> Level.ExplosionInteraction.MOB;
                };
                boolean fire = sourceName.equals("fireball") || sourceName.equals("none");
                level.explode(source, ORIGIN.x, ORIGIN.y, ORIGIN.z, power, fire, interaction);
            } else {
                // The api name is upper-cased to pick the enum constant, so "polyhedral" gives
                // POLYHEDRAL; a name with no constant makes valueOf throw
                // IllegalArgumentException.
                ExplosionHandler.explode(new ExplosionContext(ExplosionContext.SimulationType.valueOf(api.toUpperCase()),
                        level, ORIGIN, power, true, false, true, true, source));
            }
        } finally {
            NeoForge.EVENT_BUS.unregister(this);
        }
    }

    /** How many of each block stand in the built area. */
    public Map<Block, Long> blocks() {
        // These five blocks start at zero and in this order, so they are printed even when none
        // stand before or after, such as fire going from 0 to some count. Other blocks that are
        // found are added after them.
        Map<Block, Long> counts = new LinkedHashMap<>();
        for (Block block : List.of(Blocks.STONE, Blocks.TNT, Blocks.OBSIDIAN, Blocks.FIRE, Blocks.NETHERRACK)) counts.put(block, 0L);
        builtArea().forEach(pos -> counts.merge(level.getBlockState(pos).getBlock(), 1L, Long::sum));
        // The merge counts air like any other block, so air is removed afterwards and empty space
        // is not reported.
        counts.remove(Blocks.AIR);
        return counts;
    }

    /** How many entities of each kind are in the level. */
    public Map<String, Long> entities() {
        // A kind with no entities has no key, so get gives null for it rather than 0.
        return level.getEntities(null, EVERYWHERE).stream()
                .collect(Collectors.groupingBy(e -> e.getClass().getSimpleName(), Collectors.counting()));
    }

    private static String beforeAfter(Map<?, Long> before, Map<?, Long> after) {
        // Keys from before come first, then the keys that are new in after. A key missing on one
        // side shows 0 there, so a kind that appears prints as "Kind 0 -> 3".
        return Stream.concat(before.keySet().stream(), after.keySet().stream()).distinct()
                .map(key -> key + " " + before.getOrDefault(key, 0L) + " -> " + after.getOrDefault(key, 0L))
                .collect(Collectors.joining(", "));
    }

    public static void main(String[] args) {
        try {
            if (args.length < 2) throw new IllegalArgumentException("a source and a power are needed");
            // A bad number throws NumberFormatException, which is a subclass of
            // IllegalArgumentException, so it is also caught below and prints the usage.
            float power = Float.parseFloat(args[1]);
            loadMod();
            String api = null;
            for (int i = 2; i < args.length; i++) {
                // substring(4) drops the "api=" prefix, and a later api= argument overrides an
                // earlier one. Any other argument goes to configure, which throws on a setting it
                // does not know.
                if (args[i].matches("api=(polyhedral|vanilla)")) api = args[i].substring(4);
                else configure(args[i]);
            }
            // The game is built after the settings are applied, and its counts are taken before
            // the explosion so that report can show before and after.
            ExampleGame game = new ExampleGame();
            Map<Block, Long> blocksBefore = game.blocks();
            Map<String, Long> entitiesBefore = game.entities();
            game.explode(args[0], power, api);
            game.report(blocksBefore, entitiesBefore);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
            System.out.println(USAGE);
        }
    }

    private void report(Map<Block, Long> blocksBefore, Map<String, Long> entitiesBefore) {
        // start is null when no vanilla start event reached the listener.
        System.out.println(start == null ? "vanilla explosion: none set off"
                : "vanilla explosion: " + (start.isCanceled() ? "cancelled" : "went on")
                + ", block interaction " + start.getExplosion().getBlockInteraction());
        System.out.println("blocks: " + beforeAfter(blocksBefore, blocks()));
        System.out.println("entities: " + beforeAfter(entitiesBefore, entities()));
        Map<String, Entity> named = new LinkedHashMap<>();
        named.put("creeper", creeper);
        named.put("creative player", creativePlayer);
        named.put("item", item);
        named.put("boat", boat);
        named.put("end crystal", crystal);
        named.put("primed TNT", primedTnt);
        // A removed entity prints as gone; living entities also show their health, and the others
        // show only their motion.
        named.forEach((name, entity) -> System.out.println("  " + name + ": " + (entity.isRemoved() ? "gone"
                : (entity instanceof LivingEntity living ? "health " + living.getHealth() + ", " : "")
                + "motion " + entity.getDeltaMovement())));
        // Sounds are counted by location and keyed in the order each was first played.
        System.out.println("sounds played: " + level.playedSounds.stream()
                .collect(Collectors.groupingBy(sound -> sound.location(), LinkedHashMap::new, Collectors.counting())));
        if (blasts.isEmpty()) System.out.println("ExplosionLibEvent: none");
        for (ExplosionLibEvent blast : blasts) {
            System.out.println("ExplosionLibEvent: position " + blast.getPosition() + ", power " + blast.getPower()
                    + ", source " + (blast.getSource() == null ? "none" : blast.getSource().getClass().getSimpleName())
                    + ", causedFire " + blast.getCausedFire());
        }
    }
}
