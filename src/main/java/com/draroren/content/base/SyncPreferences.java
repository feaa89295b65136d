/*
 * Gives typed access to the private "SyncPreferences" SharedPreferences file, which holds two long
 * values, lastUpdate and loginDate, each read with 0 as its default. Reads go through the field
 * methods on this class. Writes go through edit(), e.g. edit().lastUpdate().put(0L).apply(), as
 * the Realm migration does.
 */
package com.draroren.content.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.LongPrefEditorField;
import com.draroren.content.base.preferences.LongPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class SyncPreferences extends SharedPreferencesHelper
{
	public SyncPreferences(Context context)
	{
		super(context.getSharedPreferences("SyncPreferences", Context.MODE_PRIVATE));
	}

	public SyncPreferencesEditor edit()
	{
		return new SyncPreferencesEditor(getSharedPreferences());
	}

	public LongPrefField lastUpdate() { return longField("lastUpdate", 0L); }
	public LongPrefField loginDate() { return longField("loginDate", 0L); }

	/**
	 * The editor's key strings must match the reader's exactly, or writes would land under a
	 * different preference.
	 */
	public static final class SyncPreferencesEditor extends EditorHelper<SyncPreferencesEditor>
	{
		SyncPreferencesEditor(SharedPreferences sharedPreferences)
		{
			super(sharedPreferences);
		}

		public LongPrefEditorField<SyncPreferencesEditor> lastUpdate() {return longField("lastUpdate");}
		public LongPrefEditorField<SyncPreferencesEditor> loginDate() {return longField("loginDate");}
	}
}
