/*
 * JUnit tests that drive the mod through ExampleGame. The mod is loaded once for the whole class,
 * and the four config values are reset before each test because they are static and carry over
 * from one test to the next. Most tests build a fresh game, set off one explosion through
 * Level.explode or through ExplosionHandler with the vanilla or polyhedral api, and then check the
 * captured start event, the ExplosionLibEvents, and the blocks, entities and sounds left behind.
 * Some tests swap in a random source whose floats are always zero, or override setBlock to record
 * what gets placed.
 */
package com.fenronex.explosionlib;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.fenronex.explosionlib.core.ExplosionContext;
import com.fenronex.explosionlib.core.ExplosionHandler;
import com.fenronex.explosionlib.events.customEvent.ExplosionLibEvent;
import com.fenronex.explosionlib.simulation.PolyhedralExplosionSimulator;

import game.ExampleGame;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the mod, run as the example game joins the mod's classes, on the stand-in world. */
class ExplosionLibTest {
    /**
     * Sources expected to be replaced when replaceVanillaExplosions is on; minecart is left out
     * and checked separately as the one that is not replaced.
     */
    private static final List<String> ALLOWED = List.of("tnt", "creeper", "fireball", "witherskull", "wither", "crystal", "none");
    /** Every roll passes: each block hit drops, and fire and netherrack are placed wherever they may be. */
    private static final RandomSource ALWAYS_ZERO = new RandomSource(0) {
        @Override
        public float nextFloat() { return 0; }
    };

    /**
     * ExampleGame.loadMod returns early on later calls, so the mod is set up once per JVM.
     */
    @BeforeAll
    static void loadMod() { ExampleGame.loadMod(); }

    @BeforeEach
    void defaultSettings() {
        // Resets every value a test may change, since config values persist between tests and
        // JUnit sets no test order; replacement starts off.
        List.of("replaceVanillaExplosions=false", "enableFire=true", "enablePersistentFire=true", "enableDebris=true")
                .forEach(ExampleGame::configure);
    }

    /**
     * Each call builds a fresh seed-2 game, so no run sees blocks or entities left behind by
     * another run.
     */
    private static ExampleGame run(String source, float power, String api) {
        ExampleGame game = new ExampleGame();
        game.explode(source, power, api);
        return game;
    }

    @Test
    void loadingRegistersTheCommonConfigWithItsSections() {
        List<Object> registered = new ArrayList<>();
        // Constructs the mod a second time, with a container that records each registerConfig call
        // and then passes it on; exactly one call, COMMON with COMMON_SPEC, is expected.
        new ExplosionLib(BusBuilder.builder().build(), new ModContainer() {
            @Override
            public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
                registered.add(type);
                registered.add(spec);
                super.registerConfig(type, spec);
            }
        });
        assertEquals(List.of(ModConfig.Type.COMMON, Config.COMMON_SPEC), registered);
        // Each path is the section followed by the key; configure relies on the key being the last
        // element.
        assertEquals(List.of("General", "replaceVanillaExplosions"), Config.COMMON.replaceVanillaExplosions.getPath());
        assertEquals(List.of("Explosion Settings", "enableFire"), Config.COMMON.enableFire.getPath());
        assertEquals(List.of("Explosion Settings", "enableDebris"), Config.COMMON.enableDebris.getPath());
    }

    @Test
    void vanillaTntIsCancelledAndRerunAsPolyhedralBlast() {
        ExampleGame.configure("replaceVanillaExplosions=true");
        ExampleGame game = run("tnt", 4, null);
        // The vanilla start is cancelled, yet the stone below the origin is gone, so the library's
        // own blast did the breaking. That blast reports TNT's power and the origin, with no fire.
        assertTrue(game.start.isCanceled());
        assertTrue(game.level.getBlockState(new BlockPos(0, 1, 0)).isAir());
        assertEquals(1, game.blasts.size());
        ExplosionLibEvent blast = game.blasts.get(0);
        assertEquals(4f, blast.getPower());
        assertEquals(ExampleGame.ORIGIN, blast.getPosition());
        assertFalse(blast.getCausedFire());
    }

    @Test
    void onlyListedSourcesWithTheSettingOnAreReplaced() {
        ExampleGame.configure("replaceVanillaExplosions=true");
        // The source name is the failure message, so a failing case names its source.
        for (String source : ALLOWED) assertTrue(run(source, 2, null).start.isCanceled(), source);
        ExampleGame minecart = run("minecart", 2, null);
        assertFalse(minecart.start.isCanceled());
        assertTrue(minecart.blasts.isEmpty());

        ExampleGame.configure("replaceVanillaExplosions=false");
        ExampleGame off = run("tnt", 4, null);
        assertFalse(off.start.isCanceled());
        assertTrue(off.blasts.isEmpty());
        // With replacement off, the tnt block counts match those of a game that was never blown
        // up.
        assertEquals(new ExampleGame().blocks(), off.blocks());
    }

    @Test
    void perSourceRulesSetPowerFireDebrisAndBlame() {
        ExampleGame.configure("replaceVanillaExplosions=true");
        ExampleGame fireball = run("fireball", 1, null);
        // A fireball of power 1 is expected to report power 2 and fire, to place fire blocks, and
        // to throw no debris.
        assertEquals(2f, fireball.blasts.get(0).getPower());
        assertTrue(fireball.blasts.get(0).getCausedFire());
        assertTrue(fireball.blocks().get(Blocks.FIRE) > 0);
        assertNull(fireball.entities().get("FallingBlockEntity"));

        assertTrue(run("none", 2, null).blasts.get(0).getCausedFire());
        // The wither that fired the skull is blamed, not the skull.
        assertInstanceOf(WitherBoss.class, run("witherskull", 2, null).blasts.get(0).getSource());
    }

    @Test
    void vanillaApiPicksTheInteractionBySource() {
        assertEquals(Explosion.BlockInteraction.DESTROY, run("tnt", 3, "vanilla").start.getExplosion().getBlockInteraction());
        assertEquals(Explosion.BlockInteraction.DESTROY_WITH_DECAY, run("creeper", 3, "vanilla").start.getExplosion().getBlockInteraction());
        assertEquals(Explosion.BlockInteraction.DESTROY_WITH_DECAY, run("wither", 3, "vanilla").start.getExplosion().getBlockInteraction());
        assertEquals(Explosion.BlockInteraction.KEEP, run("fireball", 3, "vanilla").start.getExplosion().getBlockInteraction());
        ExampleGame none = run("none", 3, "vanilla");
        assertEquals(Explosion.BlockInteraction.KEEP, none.start.getExplosion().getBlockInteraction());
        // Replacement is off here, so the start goes on and the vanilla api posts no
        // ExplosionLibEvent.
        assertFalse(none.start.isCanceled());
        assertTrue(none.blasts.isEmpty());
    }

    @Test
    void polyhedralApiBreaksStoneSparesObsidianAndChainsTnt() {
        // Netherrack placed beneath fire would take the obsidian's place.
        ExampleGame.configure("enablePersistentFire=false");
        ExampleGame game = run("tnt", 4, "polyhedral");
        // The polyhedral api posts no vanilla start event.
        assertNull(game.start);
        assertEquals(Blocks.OBSIDIAN, game.level.getBlockState(ExampleGame.OBSIDIAN_POS).getBlock());
        assertTrue(game.level.getBlockState(ExampleGame.TNT_POS).isAir());
        // Two primed TNT: the one the game placed, plus one lit from the TNT block at TNT_POS.
        assertEquals(2L, game.entities().get("PrimedTnt"));
        // Stone out to the built area's corners, six blocks off, is broken.
        assertEquals(0L, game.blocks().get(Blocks.STONE));
        assertEquals(51L, game.entities().get("FallingBlockEntity"));
        // There is one explode sound even though a second TNT was lit.
        assertEquals(1, game.level.playedSounds.stream().filter(s -> s.location().equals("entity.generic.explode")).count());
        assertInstanceOf(PrimedTnt.class, game.blasts.get(0).getSource());
        // This call passes its own flags, and the event reports fire, unlike the replaced vanilla
        // TNT above.
        assertTrue(game.blasts.get(0).getCausedFire());
    }

    /** Every block that a polyhedral TNT blast places in the example world when every roll passes. */
    private static Set<Block> placedByBlast() {
        Set<Block> placed = new HashSet<>();
        // setBlock is overridden to record every block placed, including the air set where a block
        // breaks or falls.
        ExampleGame game = new ExampleGame(new Level(ALWAYS_ZERO) {
            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags) {
                placed.add(state.getBlock());
                return super.setBlock(pos, state, flags);
            }
        });
        // Clearing drops the stone, TNT and obsidian placed while the world was built, leaving
        // only what the blast places.
        placed.clear();
        game.explode("tnt", 4, "polyhedral");
        return placed;
    }

    @Test
    void fireNetherrackAndDebrisFollowTheirSwitches() {
        // The defaults place air, fire and netherrack. With persistent fire off, netherrack is no
        // longer placed. With fire off, only air is placed, even though persistent fire is back
        // on.
        assertEquals(Set.of(Blocks.AIR, Blocks.FIRE, Blocks.NETHERRACK), placedByBlast());
        ExampleGame.configure("enablePersistentFire=false");
        assertEquals(Set.of(Blocks.AIR, Blocks.FIRE), placedByBlast());
        ExampleGame.configure("enablePersistentFire=true");
        ExampleGame.configure("enableFire=false");
        assertEquals(Set.of(Blocks.AIR), placedByBlast());

        // enableFire is still false at this point; with debris off, no falling blocks appear.
        ExampleGame.configure("enableDebris=false");
        assertNull(run("tnt", 4, "polyhedral").entities().get("FallingBlockEntity"));
    }

    @Test
    void droppedBlocksKeepTheirContentsAndAreNotAlsoThrown() {
        ExampleGame dropped = new ExampleGame(new Level(ALWAYS_ZERO));
        dropped.explode("tnt", 4, "polyhedral");
        // With every roll passing, blocks drop as items instead of falling: there are more item
        // entities than the one placed at the start, and there are no falling blocks.
        assertTrue(dropped.entities().get("ItemEntity") > 1);
        assertNull(dropped.entities().get("FallingBlockEntity"));

        // A level holding only a shulker box with 3 stored items, blown up at power 1 with every
        // flag false and no source.
        Level boxOnly = new Level(ALWAYS_ZERO);
        BlockEntity box = new BlockEntity();
        box.storedItems = 3;
        BlockPos boxPos = BlockPos.containing(ExampleGame.ORIGIN);
        boxOnly.setBlock(boxPos, Blocks.SHULKER_BOX.defaultBlockState(), Block.UPDATE_ALL);
        boxOnly.setBlockEntity(boxPos, box);
        ExplosionHandler.explode(new ExplosionContext(ExplosionContext.SimulationType.POLYHEDRAL, boxOnly,
                ExampleGame.ORIGIN, 1, false, false, false, false, null));
        // One entity for the box plus one for each stored item.
        assertEquals(1 + 3, boxOnly.getEntities(null, new AABB(-5, -5, -5, 5, 5, 5)).size());
    }

    @Test
    void debrisIsCappedByPower() {
        ExampleGame game = new ExampleGame();
        // Fills a 17 × 17 × 17 stone cube of 4913 blocks around the origin, the origin block
        // included, so far more stone breaks than the 160 falling blocks expected.
        for (int x = -8; x <= 8; x++) {
            for (int y = -6; y <= 10; y++) {
                for (int z = -8; z <= 8; z++) game.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        game.explode("tnt", 20, "polyhedral");
        assertEquals(80 + 80L, game.entities().get("FallingBlockEntity"));
    }

    @Test
    void blastPushesAndHurtsEntitiesByKind() {
        ExampleGame game = run("tnt", 4, "polyhedral");
        assertTrue(game.creeper.getHealth() < 20);
        // Each push points away from the origin on the entity's own side: the creeper east, the
        // creative player to +z and the boat to -z. The creative player takes no damage, and the
        // item is not moved at all.
        assertTrue(game.creeper.getDeltaMovement().x > 0);
        assertEquals(20, game.creativePlayer.getHealth());
        assertTrue(game.creativePlayer.getDeltaMovement().z > 0);
        assertEquals(Vec3.ZERO, game.item.getDeltaMovement());
        assertTrue(game.boat.getDeltaMovement().z < 0);
        assertTrue(game.crystal.isRemoved());
        // Primed TNT gets a fifth of the push and no lift, so it is pushed down and away.
        Vec3 tnt = game.primedTnt.getDeltaMovement();
        assertTrue(tnt.y < 0 && tnt.x < 0 && tnt.length() < game.boat.getDeltaMovement().length() * 0.3);
    }

    @Test
    void entitiesInTheOuterFivePercentAreLeftAlone() {
        ExampleGame game = new ExampleGame();
        Creeper far = new Creeper();
        // 19.5 blocks straight east of the origin at its height; a power 4 blast must neither hurt
        // nor push it.
        far.setPos(ExampleGame.ORIGIN.x + 19.5, ExampleGame.ORIGIN.y, ExampleGame.ORIGIN.z);
        game.level.addFreshEntity(far);
        game.explode("tnt", 4, "polyhedral");
        assertEquals(20, far.getHealth());
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
    }

    @Test
    void witherBlastPushesFromBelowTheWitherAndHarderUpward() {
        ExampleGame game = new ExampleGame();
        WitherBoss wither = new WitherBoss();
        // The wither is never added to the level and serves only as the blast's source, ten blocks
        // east at the origin's height.
        wither.setPos(10, 2.5, 0);
        ExplosionHandler.explode(new ExplosionContext(ExplosionContext.SimulationType.POLYHEDRAL, game.level,
                ExampleGame.ORIGIN, 4, false, false, false, false, wither));
        // The creeper lies between the origin and the wither, so it is pushed away from the wither.
        assertTrue(game.creeper.getDeltaMovement().x < 0);
        assertTrue(game.creeper.getDeltaMovement().y > 0.5);
    }

    @Test
    void fibonacciSphereSpreadsUnitPointsFromPoleToPole() {
        // The first point is expected at y 1 and the last at y -1, with all points of unit length
        // and none repeated.
        List<Vec3> points = PolyhedralExplosionSimulator.fibonacciSphere(80);
        assertEquals(80, points.size());
        assertEquals(1, points.get(0).y, 1e-9);
        assertEquals(-1, points.get(79).y, 1e-9);
        points.forEach(p -> assertEquals(1, p.length(), 1e-9));
        assertEquals(80, points.stream().distinct().count());
    }
}
