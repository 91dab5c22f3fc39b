/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both open methods return the asset's descriptor, query
 * describes it in a one-row cursor, and every item is typed as image/jpeg; the write methods and
 * openFile return 0 or null.
 */
package com.mivorio.dev685316.app765623;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	/**
	 * Error text formatted with the URI, taken from the application-wide string resources.
	 */
	private static String getOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// onCreate must have run before any open or query, since they all use this manager.
		this.assetManager = this.getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Example: path /images/cat.jpg opens the asset images/cat.jpg; a failed open becomes
		// FileNotFoundException with the URI in the message.
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Ignores the MIME filter and options, opening the same asset as openAssetFile.
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Stays 0 if the asset cannot be opened, which also drops the size column below.
		long length = 0;
		if (path != null) {
			try {
				AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					length = fd.getLength();
					try {
						// A failed close is ignored because the length was already read.
						fd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}
		// The size column is only reported when the asset length is known
		String[] columns = length == 0 ? new String[]{
				"_display_name",
				"mime_type",
				"_data"
		} : new String[]{
				"_display_name",
				"_size",
				"mime_type",
				"_data"
		};
		MatrixCursor cursor = new MatrixCursor(columns);
		// The last path segment serves as both display name and _data, e.g. cat.jpg.
		cursor.addRow(length == 0 ? new Object[]{
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment()
		} : new Object[]{
				uri.getLastPathSegment(),
				length,
				"image/jpeg",
				uri.getLastPathSegment()
		});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
