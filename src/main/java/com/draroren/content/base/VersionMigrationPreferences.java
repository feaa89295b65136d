/*
 * Gives typed access to the private "VersionMigrationPreferences" SharedPreferences file, which
 * holds one boolean flag, updatedToEncryptedVersion, read with false as its default. Writes go
 * through edit(), whose editor exposes a field for the same key; changes follow the chained
 * field-then-apply pattern used with SyncPreferences.
 */
package com.draroren.content.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class VersionMigrationPreferences extends SharedPreferencesHelper
{
	public VersionMigrationPreferences(Context context)
	{
		super(context.getSharedPreferences("VersionMigrationPreferences", Context.MODE_PRIVATE));
	}

	public VersionMigrationPreferencesEditor edit()
	{
		return new VersionMigrationPreferencesEditor(getSharedPreferences());
	}

	public BooleanPrefField updatedToEncryptedVersion() { return booleanField("updatedToEncryptedVersion", false); }

	/**
	 * The key string here must match the one used by updatedToEncryptedVersion() above, or the
	 * flag written would never be read back.
	 */
	public static final class VersionMigrationPreferencesEditor extends EditorHelper<VersionMigrationPreferencesEditor>
	{
		VersionMigrationPreferencesEditor(SharedPreferences sharedPreferences)
		{
			super(sharedPreferences);
		}

		public BooleanPrefEditorField<VersionMigrationPreferencesEditor> updatedToEncryptedVersion() {return booleanField("updatedToEncryptedVersion");}
	}
}
