/*
 * Builds the level-select screen: a PagedScrollPane of eleven pages, each a 3x3 table of level
 * cells, set between a background group and a top and bottom frame group on the shared stage. The
 * constructor loads the font, skin and textures into static fields, then getLevelUnlock fills the
 * pages, giving levels up to getLevelMax() a button with its number and stars and the rest a
 * disabled lock. Tapping a level records it as the current level, sets the replay flag and
 * switches to FruitShoot. The static fields let removeall and other scenes dismantle the screen
 * without an instance.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class LevelMap extends BaseScene {
    static Button buttonGetImage;
    static myImageButton buttonGetLevelLock;
    Table levels;
    private Label.LabelStyle labelStyle;
    private static BitmapFont font;
    static Skin skin;
    private static Image levelMapImg;
    private static Texture levelMapBg;
    float time1 = 0;
    private boolean motlan = false;
    GameScene game;
    public static Group levelGroup, levelMapGroup;
    private static Image levelmapBottom, levelmapTop, imgScene1;
    private static Texture levelmapBottomBG, levelmapTopBG;
    public static Table container;
    static PagedScrollPane scroll;
    public int level1;

    public static boolean levelCurentUnlock = true; // Mở khóa level tiếp theo
    private static Texture bgScene1;
    static Table starTable;

    static Label labelGetLevel;

    /**
     * Running level number across all pages: reset to 1 before building and raised once per cell,
     * so the cells get 1 to 99.
     */
    int levelCounter;

    @Override
    public void hide() {
        super.hide();
        System.gc();
    }

    /**
     * Static so other scenes can tear this screen down with no instance; every step checks for
     * null first, so it can run when only part of the screen exists.
     */
    public static void removeall() {
        if (skin != null) {
            skin.dispose();
        }
        if (container != null) {
            // clear() drops cells, actions and listeners, and remove() detaches the table from the
            // stage.
            container.clear();
            container.clearChildren();
            container.remove();
            container = null;
        }
        if (levelMapGroup != null) {
            levelMapGroup.clear();
            levelMapGroup.clearChildren();
            levelMapGroup.remove();
            levelMapGroup = null;
        }
        if (buttonGetImage != null) {
            buttonGetImage.remove();
            buttonGetImage = null;
        }
        if (levelMapBg != null) {
            levelMapBg.dispose();
        }
        if (levelmapBottomBG != null) {
            levelmapBottomBG.dispose();
        }
        if (levelmapTopBG != null) {
            levelmapTopBG.dispose();
        }
        if (buttonGetImage != null) {
            buttonGetImage.remove();
            buttonGetImage = null;
        }
        if (buttonGetImage != null) {
            buttonGetImage.remove();
            buttonGetImage = null;
        }
        if (scroll != null) {
            scroll.remove();
            scroll = null;
        }
        if (labelGetLevel != null) {
            labelGetLevel.remove();
            labelGetLevel = null;
        }
        if (buttonGetLevelLock != null) {
            buttonGetLevelLock.remove();
            buttonGetLevelLock = null;
        }
        if (starTable != null) {
            starTable.clearChildren();
            starTable.remove();
            starTable = null;
        }
        if (levelMapImg != null) {
            levelMapImg.remove();
            levelMapImg = null;
        }
        if (font != null) {
            font.dispose();
        }
        if (levelmapBottom != null) {
            levelmapBottom.remove();
            levelmapBottom = null;
        }
        if (levelmapTop != null) {
            levelmapTop.remove();
            levelmapTop = null;
        }

        if (bgScene1 != null) {
            bgScene1.dispose();
        }
        if (imgScene1 != null) {
            imgScene1.remove();
            imgScene1 = null;
        }
    }

    public LevelMap(GameScene g) {
        super(g);
        game = g;
        // Background music follows the stored music setting each time this screen opens;
        // BackgroundMusic must be assigned beforehand.
        if (game.getMusic())
            game.BackgroundMusic.play();
        else
            game.BackgroundMusic.stop();
        // A separate 60-pixel font for level numbers, disposed in removeall rather than with
        // game.font.
        font = game.loadFont("fonts/JandaManateeSolid.ttf", 60);
        labelStyle = new Label.LabelStyle(font, new Color(1, 1, 1, 1));
        skin = new Skin(Gdx.files.internal("uiskin.json"));
        levelGroup = new Group();
        levelMapGroup = new Group();
        // Routes input to the shared stage so the level buttons receive clicks.
        Gdx.input.setInputProcessor(game.mainStage);
        levelMapBg = new Texture("images/levelmap.png");
        levelMapImg = new Image(levelMapBg);

        levelmapBottomBG = new Texture("images/levelmapBottom.png");
        levelmapTopBG = new Texture("images/levelmapTop.png");

        levelmapBottom = new Image(levelmapBottomBG);
        levelmapTop = new Image(levelmapTopBG);

        bgScene1 = new Texture("images/ranking/ranking_bg.jpg");
        imgScene1 = new Image(bgScene1);

        levelmapBottom.setPosition(0, 0);
        // Pins the top frame to the screen top and hangs the map image below it; e.g. a 200-unit
        // frame sits at y 760, and an 800-unit map then sits at y -40.
        levelmapTop.setPosition(0, game.Scene_Height - levelmapTop.getHeight());
        levelMapImg.setPosition(0, levelmapTop.getY() - levelMapImg.getHeight());
        levelGroup.addActor(levelMapImg);
        levelMapGroup.addActor(levelmapBottom);
        levelMapGroup.addActor(levelmapTop);

        levelGroup.setPosition(0, 0);
        levelMapGroup.setPosition(0, 0);

        container = new Table();
        container.setFillParent(true);
        // Fills the stage and is offset 60 units upward.
        container.setPosition(0, 60);
        scroll = new PagedScrollPane();
        scroll.setPageSpacing(0);
        scroll.setFlingTime(0.1f);
        scroll.setHeight(500);

        levelCounter = 1;
        getLevelUnlock();

        // Add order sets draw order: map background first, pages in the middle, frames last and so
        // drawn on top.
        game.mainStage.addActor(levelGroup);
        game.mainStage.addActor(container);
        game.mainStage.addActor(levelMapGroup);
    }

    /**
     * Builds 11 pages of 3 rows by 3 cells, 99 in all; level n gets a playable button when n is at
     * most getLevelMax(), otherwise a lock. E.g. with levelMax 5 the first page shows levels 1 to
     * 5 open and four locks.
     */
    public void getLevelUnlock() {
        for (int i = 0; i < 11; i++) {
            levels = new Table();
            // Each cell is 152 by 160 with padding on the left, right and bottom.
            levels.defaults().padLeft(25).padRight(10).padBottom(10).width(152).height(160);
            for (int x = 0; x < 3; x++) {
                levels.row();
                for (int y = 0; y < 3; y++) {
                    if (levelCounter <= game.getLevelMax() || levelCounter == game.getLevelMax()) {
                        levels.add(getLevel(levelCounter)).expand().fill();
                    } else {
                        levels.add(getUnlockLevel()).expand().fill();
                    }
                    levelCounter++;
                }
            }
            scroll.addPage(levels);
        }

        // The scroll pane becomes the container's only cell, stretched vertically.
        container.add(scroll).expandY().fillY();
    }

    /**
     * Maps the stored best score to 0 to 3 stars; e.g. a best of 3200 gives 2, drawn as two start
     * images then one nostart, while a best of 0 shows three nostart.
     */
    public Table getStart(int l) {
        int starts = 0;
        if (game.getBestScorePerLevel(l) < 1500 && game.getBestScorePerLevel(l) > 0) {
            starts = 1;
        }
        if (game.getBestScorePerLevel(l) >= 1500 && game.getBestScorePerLevel(l) < 5000) {
            starts = 2;
        }

        if (game.getBestScorePerLevel(l) >= 5000) {
            starts = 3;
        }
        starTable = new Table();
        // Top padding of 100 pushes the stars down within the button's stack; the right padding of
        // -2 packs them slightly closer.
        starTable.defaults().pad(100, 0, 0, -2);
        for (int i = 0; i < 3; i++) {
            if (starts > i) {
                starTable.add(new Image(game.atlas.findRegion("start")));
            } else {
                starTable.add(new Image(game.atlas.findRegion("nostart")));
            }
        }
        starTable.setFillParent(true);
        return starTable;
    }

    /**
     * Stacks the level image, number label and stars in one borderless button; buttonGetImage and
     * labelGetLevel are overwritten on each call, so they hold only the last level built.
     */
    public Button getLevel(final int l) {
        buttonGetImage = new Button(skin);
        Button.ButtonStyle style = buttonGetImage.getStyle();
        // Clears the up and down drawables of the skin's default style; Button(skin) shares that
        // style object, so every button built from this skin loses them too.
        style.down = null;
        style.up = null;

        labelGetLevel = new Label(Integer.toString(l), labelStyle);
        labelGetLevel.setColor(Color.WHITE);
        labelGetLevel.setAlignment(Align.center);
        labelGetLevel.setFillParent(true);

        buttonGetImage
                .stack(new Image(game.atlas.findRegion("imageLevel")), labelGetLevel, getStart(l))
                .expand().fill();

        buttonGetImage.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The level is stored first because the replay check reads it back through
                // getLevelHienTai().
                game.setLevelHienTai(l);
                if (game.getScoreLevel(game.getLevelHienTai()) > 0)
                    game.setPlayAgain(true);
                else
                    game.setPlayAgain(false);
                if (game.getSound())
                    game.click.play();
                game.setScreen(new FruitShoot(game));
                System.gc();

                super.clicked(event, x, y);
            }
        });

        return buttonGetImage;
    }

    public Button getUnlockLevel() {
        buttonGetLevelLock = new myImageButton(game.atlas.findRegion("levelLock"));
        // Locked cells ignore touches, so only unlocked levels can start a game.
        buttonGetLevelLock.setTouchable(Touchable.disabled);
        return buttonGetLevelLock;
    }

    @Override
    public void dispose() {
        super.dispose();
        removeall();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (Gdx.input.isKeyPressed(Keys.BACK)) {
            game.setScreen(new MenuScene(game));
            System.gc();
        }

        time1 += Gdx.graphics.getDeltaTime();

        // Once, 0.2 s after opening, tears down groups left on the stage by the pause, game-over,
        // menu, pass and game scenes: each block calls that scene's removeall, detaches its group
        // and nulls the static so later checks see it gone.
        if (time1 > 0.2f && !motlan) {
            motlan = true;
            time1 = 0;
            if (GamePause.gamePause != null) {
                GamePause.gamePause.clear();
                GamePause.removeall();
                GamePause.gamePause.remove();
                GamePause.gamePause = null;
            }
            if (GameOver.gameOverGroup != null) {
                GameOver.gameOverGroup.clear();
                GameOver.removeall();
                GameOver.gameOverGroup.remove();
                GameOver.gameOverGroup = null;
            }
            if (MenuScene.menuGroup != null) {
                MenuScene.menuGroup.clear();
                MenuScene.removeall();
                MenuScene.menuGroup.remove();
                MenuScene.menuGroup = null;
            }
            if (GamePass.gameOverGroup != null) {
                GamePass.gameOverGroup.clear();
                GamePass.removeall();
                GamePass.gameOverGroup.remove();
                GamePass.gameOverGroup = null;
            }
            if (GamePass.startPoint != null) {
                GamePass.startPoint.clear();
                GamePass.startPoint.remove();
                GamePass.startPoint = null;
            }
            if (FruitShoot.gameGroup != null) {
                FruitShoot.gameGroup.clear();
                FruitShoot.removeall();
                FruitShoot.gameGroup.remove();
                FruitShoot.gameGroup = null;
            }
        }
    }

}
