/*
 * Serves the countries_list string array as spinner items, each shown with a flag image from the
 * assets flags folder. The flag file name is the text in the item's last square brackets,
 * lower-cased, so an item ending in [PL] loads flags/pl.png. The closed view shows only the flag,
 * while the drop-down view shows the label and the flag. Registering a data set observer does
 * nothing, and every item id is 0.
 */
package com.lanlato.taza.registration;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lanlato.taza.R;
import com.voipswitch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountrySpinnerAdapter implements SpinnerAdapter
{
	/**
	 * The greedy .+ before the bracket makes the last bracketed group the one captured; for
	 * example, 'Poland (+48) [PL]' yields PL.
	 */
	private static final Pattern COUNTRY_PREFIX_PATTERN = Pattern.compile(".+\\[(.+)\\]");
	protected Context context;
	protected String[] countries;

	public CountrySpinnerAdapter(Context context)
	{
		this.context = context;
		loadCountries(context);
	}

	/**
	 * Loads countries data
	 */
	protected void loadCountries(Context context)
	{
		try
		{
			countries = context.getResources().getStringArray(R.array.countries_list);
		}
		catch (Resources.NotFoundException ex)
		{
			Logger.error("RegistrationActivity error loading country spiner entries: " + ex);
			// A missing array leaves an empty list, so getCount returns 0 and the spinner shows no
			// items instead of failing.
			countries = new String[0];
		}
	}

	@Override
	public int getCount()
	{
		return countries.length;
	}

	@Override
	public Object getItem(int position)
	{
		return countries[position];
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createClosedView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return getCount() == 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A recycled convertView is reused as is, so the label and the flag are set again on
			// every call to replace an earlier item's values.
			convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item, null);
		}

		String item = (String)getItem(position);
		((TextView)convertView.findViewById(R.id.label)).setText(item);

		setFlag(convertView, item);
		return convertView;
	}

	protected View createClosedView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The closed layout is filled only with the flag; no label is set on it.
			convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_closed, null);
		}

		String item = (String)getItem(position);

		setFlag(convertView, item);
		return convertView;
	}

	/**
	 * Parse item to get country prefix
	 * 
	 * @return prefix or null
	 */
	protected String extractPrefix(String item)
	{
		String prefix = null;
		try
		{
			Matcher matcher = COUNTRY_PREFIX_PATTERN.matcher(item);
			if (matcher.find())
			{
				// Locale.ROOT keeps lower-casing the same on any device language, so the result
				// matches the asset file names.
				prefix = matcher.group(1).toLowerCase(Locale.ROOT);
			}
		}
		catch (Exception ex)
		{
			Logger.error("RegistrationActivity error parsing country prefix: " + ex);
			prefix = null;
		}
		return prefix;
	}

	protected String flagAssetPath(String prefix)
	{
		return String.format("flags/%s.png", prefix);
	}

	/**
	 * Load country flag
	 */
	protected void setFlag(View parent, String item)
	{
		boolean flagLoaded = false;

		String prefix = extractPrefix(item);
		ImageView flagImageView = (ImageView)parent.findViewById(R.id.flag);
		if (prefix != null)
		{
			try
			{
				// Any Throwable here, such as a missing asset file, is caught and leaves the flag
				// cleared below.
				Bitmap flagBitmap = loadFlagBitmap(flagAssetPath(prefix));
				flagImageView.setImageBitmap(flagBitmap);
				flagLoaded = true;
			}
			catch (Throwable ex)
			{
				Logger.error(String.format("RegistrationActivity error loading flag for prefix:%s e:%s", prefix, ex));
				flagLoaded = false;
			}
		}
		if (flagLoaded == false)
		{
			// Clearing the image keeps a reused view from still showing a previous item's flag.
			flagImageView.setImageBitmap(null);
		}
	}

	protected Bitmap loadFlagBitmap(String assetPath) throws IOException
	{
		Bitmap flagBitmap = null;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try
		{
			inputStream = assetManager.open(assetPath);
			flagBitmap = BitmapFactory.decodeStream(inputStream);
		}
		finally
		{
			try
			{
				// If open threw, inputStream is still null and this call throws
				// NullPointerException, which the empty catch swallows; the original IOException
				// then reaches the caller.
				inputStream.close();
			}
			catch (Exception ex)
			{

			}
		}

		return flagBitmap;
	}

	protected String stripCountryName(String input)
	{
		if (input != null)
		{
			// Keeps the text before the first ' (', so 'Poland (+48) [PL]' becomes 'Poland'; the
			// input is expected to contain ' ('.
			int i = input.indexOf(" (");
			input = input.substring(0, i);
		}
		return input;

	}

}
