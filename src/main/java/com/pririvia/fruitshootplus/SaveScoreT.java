package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

/**
 * Local save: each value is kept as JSON in a file of its own, in the app's local storage when
 * local is true, else in external storage.
 */
public class SaveScoreT
{
	private final boolean local;
	private final Json json = new Json();

	public SaveScoreT(boolean local)
	{
		this.local = local;
	}

	private FileHandle getFile(String key)
	{
		String path = "save/" + key + ".json";
		return local ? Gdx.files.local(path) : Gdx.files.external(path);
	}

	/**
	 * The stored value, or null when there is none.
	 */
	public <T> T loadDataValue(String key, Class<T> type)
	{
		FileHandle file = getFile(key);
		if (!file.exists())
			return null;
		return json.fromJson(type, file);
	}

	public void saveDataValue(String key, Object value)
	{
		json.toJson(value, getFile(key));
	}
}
