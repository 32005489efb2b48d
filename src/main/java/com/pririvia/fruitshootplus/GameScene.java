/*
 * Serves as the libGDX Game root: it owns the shared stage, viewport, batch, asset manager and
 * font that the scenes draw with, and keeps settings, scores and level progress in one lazily
 * fetched Preferences store. create() builds the 640x960 stretched stage, seeds the local score
 * and opens LoadingScene. Each persistence setter writes at most one key and flushes at once, and
 * each getter supplies a default, so reads before any write are harmless.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GameScene extends Game {
    public boolean musicEnable;
    public boolean soundEnable;
    public Stage mainStage;
    public Group mgroup;
    public TextureAtlas atlas;
    public OrthographicCamera cam;
    public Preferences prefs;
    public BitmapFont font;
    public Label.LabelStyle f1;
    public SaveScoreT saveScore;
    public AssetManager manager = new AssetManager();
    public IActivityRequestHandler myRequestHandler;
    public Viewport viewport;
    /**
     * Logical world size in units; StretchViewport maps it onto the full window, so scenes place
     * actors in 640x960 coordinates whatever the screen aspect.
     */
    public float Scene_Width = 640;
    public float Scene_Height = 960;
    public Sound click;
    public Music BackgroundMusic;
    public Sound Collision;
    public Sound EggBreak;
    public Sound EggEffect;
    public Sound LevelUp;
    public Sound GameOver;
    public SpriteBatch batch;
    public GameState gameState = GameState.Play;
    /**
     * loadFont generates glyphs only for these characters, so text with a space or punctuation
     * outside this set has no glyph in fonts built here.
     */
    public String strCharter = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"";
    public String ID;

    /**
     * Returns a new font at the given pixel size from an internal TTF; the generator is disposed
     * at once because the generated font keeps its own texture, so the caller owns the font and
     * must dispose it, as dispose() and LevelMap.removeall do.
     */
    public BitmapFont loadFont(String path, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        param.characters = strCharter;
        param.flip = false;
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public GameScene(String Id) {
        ID = Id;
    }

    public GameScene(String Id, IActivityRequestHandler handler) {
        myRequestHandler = handler;
        ID = Id;
    }

    /**
     * Get local store, created lazily on first use.
     */
    protected Preferences getPrefs() {
        // Fetched on the first call and cached, so every later getter and setter shares one
        // Preferences instance.
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("");
        }
        if (prefs == null)
            System.out.println("null preferences");
        return prefs;
    }

    /**
     * Reads the prefs field directly, so getPrefs() must already have run; a null or empty name is
     * not stored, but flush still runs.
     */
    public void setUsername(String _username) {
        if (_username != null && !_username.isEmpty())
            this.prefs.putString("UserName", _username);
        this.prefs.flush();
    }

    public String getUsername() {
        return this.prefs.getString("UserName", "");
    }

    public void setSound(Boolean soundStatus) {
        this.getPrefs().putBoolean("soundStatus", soundStatus);
        this.getPrefs().flush();
    }

    public boolean getSound() {
        return this.getPrefs().getBoolean("soundStatus", true);
    }


    public void setMusic(Boolean musicStatus) {
        this.getPrefs().putBoolean("musicStatus", musicStatus);
        this.getPrefs().flush();
    }

    public boolean getMusic() {
        return this.getPrefs().getBoolean("musicStatus", true);
    }

    /**
     * Writes a Score of 0 through SaveScoreT only when loadDataValue finds none, so later loads
     * see a value; an existing score is kept.
     */
    private void preparLocalScore() {
        saveScore = new SaveScoreT(true);
        if (saveScore.loadDataValue("Score", int.class) == null) {
            Gdx.app.log("info", "no save found");
            saveScore.saveDataValue("Score", 0);
        } else {
            Gdx.app.log("info", " saved found");
        }
    }

    @Override
    public void create() {
        mgroup = new Group();
        batch = new SpriteBatch();
        // The stage is built on the viewport before anything is added, and font and f1 are set
        // before LoadingScene is constructed, so that screen can use them.
        viewport = new StretchViewport(Scene_Width, Scene_Height);
        mainStage = new Stage(viewport);
        mainStage.addActor(mgroup);
        preparLocalScore();
        font = loadFont("fonts/JandaManateeSolid.ttf", 40);
        f1 = new Label.LabelStyle(font, new Color(1, 1, 1, 1));
        setScreen(new LoadingScene(this));
        System.gc();
    }

    @Override
    public void dispose() {
        super.dispose();
        atlas.dispose();
        font.dispose();
        batch.dispose();
        manager.dispose();
        mainStage.dispose();
    }


    public enum GameState {
        Init, Play, GameOver, Pass, Pause
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void render() {
        // The active screen renders first, then the shared stage acts and draws, so stage actors
        // appear over whatever the screen drew.
        super.render();
        mainStage.act(Gdx.graphics.getDeltaTime());
        mainStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Example: a 1080x1920 window gives 1.6875 pixels per unit across and 2 per unit down,
        // since StretchViewport scales each axis on its own.
        viewport.update(width, height);
    }

    /**
     * Set score and save it to local storage after playing each level.
     *
     * @param nth : Level number.
     * @param score : Score value when finished.
     */
    public void setScoreLevel(int nth, int score) {
        // The key is the prefix plus the number, e.g. nth 3 gives levelScore3; LevelMap treats a
        // value above 0 as a level already played.
        this.getPrefs().putInteger("levelScore" + String.valueOf(nth), score);
        this.getPrefs().flush();
    }

    public int getScoreLevel(int nth) {
        return this.getPrefs().getInteger("levelScore" + String.valueOf(nth), 0);
    }

    public void setScoreLevelGameOver(int nth, int score) {
        this.getPrefs().putInteger("levelScoreGameOver" + String.valueOf(nth), score);
        this.getPrefs().flush();
    }

    public int getScoreLevelGameOver(int nth) {
        return this.getPrefs().getInteger("levelScoreGameOver" + String.valueOf(nth), 0);
    }

    /*
     * level
     */
    public void setLevel(int nth) {
        // Stores nth under its own key, so getLevel(n) returns n once setLevel(n) ran and 1
        // before; e.g. after setLevel(4), getLevel(4) is 4 and getLevel(5) is 1.
        this.getPrefs().putInteger("level" + String.valueOf(nth), nth);
        this.getPrefs().flush();
    }

    public int getLevel(int nth) {
        return this.getPrefs().getInteger("level" + String.valueOf(nth), 1);
    }

    /**
     * Set which the max level a player played.
     * This value is used in LevelMap.getLevelUnlock()
     */
    public void setLevelMax(int n) {
        // LevelMap shows level n as playable when n is at most this value; the default of 1 keeps
        // level 1 open on first launch.
        this.getPrefs().putInteger("levelMax", n);
        this.getPrefs().flush();
    }

    public int getLevelMax() {
        return this.getPrefs().getInteger("levelMax", 1);
    }

    /**
     * Set what level will be loaded in FruitShoot()
     * To set on LevelMap.java
     * @param i Level value
     */
    public void setLevelHienTai(int i) {
        this.getPrefs().putInteger("LevelHienTai", i);
        this.getPrefs().flush();
    }

    public int getLevelHienTai() {
        return this.getPrefs().getInteger("LevelHienTai", 1);
    }

    //Best Score
    public void setBestScorePerLevel(int lv, int best) {
        // LevelMap turns this into stars: 0 gives none, 1 to 1499 one, 1500 to 4999 two, 5000 or
        // more three.
        this.getPrefs().putInteger("bestScorePerLevel" + String.valueOf(lv), best);
        this.getPrefs().flush();
    }

    public int getBestScorePerLevel(int lv) {
        return this.getPrefs().getInteger("bestScorePerLevel" + String.valueOf(lv), 0);
    }


    /**
     * Define replay of a level.
     * This method is used in LevelMap.java
     * @param playAgain boolean
     */
    public void setPlayAgain(Boolean playAgain) {
        // LevelMap sets true when the tapped level already has a levelScore above 0 and false
        // otherwise.
        this.getPrefs().putBoolean("", playAgain);
        this.getPrefs().flush();
    }

    public boolean getPlayAgain() {
        return this.getPrefs().getBoolean("", false);
    }

    /**
     * Pause game
     */
    public void setPause(Boolean pause) {
        this.getPrefs().putBoolean("Pause", pause);
        this.getPrefs().flush();
    }

    public boolean getPause() {
        return this.getPrefs().getBoolean("Pause", false);
    }
}
