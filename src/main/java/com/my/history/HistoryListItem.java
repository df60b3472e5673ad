/*
 * Builds one row View for a history list from either a section-title string or one recorded entry.
 * getView() tests the stored item's runtime type and hands it to the matching private builder.
 * Each builder inflates a fresh row layout, writes the 1-based position into the count label,
 * fills the value labels, picks icons by thresholds or string matches, and shows a notes marker
 * when the entry has notes. Notes are kept in a field as a builder runs, so getNotes() only
 * returns something after getView() has handled an entry whose notes are non-null.
 */
package com.my.history;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.FoodData;
import com.my.data.IbdData;
import com.my.data.MedsData;
import com.my.data.MoodData;
import com.my.data.OtherData;
import com.my.data.PainData;
import com.my.data.StoolData;

/**
 * This class controls the content in the list item
 */
public class HistoryListItem
{

	/** The notes. */
	private String notes;

	/** The item. */
	private Object item;

	/** The activity. */
	private Activity activity;

	/** The position. */
	private int position;

	/**
	 * Instantiates a new history list item.
	 * 
	 * @param activity
	 *            the activity
	 * @param item
	 *            the item
	 */
	public HistoryListItem(Activity activity, String item)
	{
		// Title rows use this constructor, so position stays 0 and notes stay null; getView()
		// later routes the String to getTitleView().
		this.item = item;
		this.activity = activity;
	}

	/**
	 * Instantiates a new history list item.
	 * 
	 * @param activity
	 *            the activity
	 * @param item
	 *            the item
	 * @param position
	 *            the position
	 */
	public HistoryListItem(Activity activity, IbdData item, int position)
	{
		// position is zero-based; every entry builder shows it as position + 1.
		this.position = position;
		this.item = item;
		this.activity = activity;
	}

	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	public View getView()
	{
		// Starts null and stays null when item matches none of the tested types, so callers get no
		// view for any other kind of object.
		View view = null;

		// The instanceof chain stops at the first match, so each item reaches exactly one builder;
		// the currentView passed along is always null here.
		if (item instanceof StoolData)
		{
			view = getView(view, (StoolData) item);
		}

		else if (item instanceof FoodData)
		{
			view = getView(view, (FoodData) item);
		}

		else if (item instanceof MedsData)
		{
			view = getView(view, (MedsData) item);
		}

		else if (item instanceof MoodData)
		{
			view = getView(view, (MoodData) item);
		}

		else if (item instanceof PainData)
		{
			view = getView(view, (PainData) item);
		}

		else if (item instanceof OtherData)
		{
			view = getView(view, (OtherData) item);
		}

		else if (item instanceof String)
		{
			view = getTitleView(view, (String) item);
		}

		return view;
	}

	 /**
	 * Gets the title view.
	 * 
	 * @param currentView
	 *            the current view
	 * @return the title view
	 */
	private View getTitleView(View currentView, String title)
	{
		// A new row is inflated on every call and currentView is ignored; the null parent means no
		// container layout params are applied at inflation.
		View view = activity.getLayoutInflater().inflate(R.layout.history_title_row, null);
		TextView titleView = (TextView) view.findViewById(R.id.historyListTitle);
		titleView.setText(title);
		// Title rows are made non-focusable, the same treatment entry rows get when they have no
		// notes.
		view.setFocusable(false);
		return view;
	}

	 /**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param stoolData
	 *            the stool data
	 * @return the view
	 */
	private View getView(View currentView, StoolData stoolData)
	{
		// Like every entry builder, this inflates a fresh layout with a null parent rather than
		// reusing currentView.
		View view = activity.getLayoutInflater().inflate(R.layout.stool_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.stoolListCount);
		TextView consistencyText = (TextView) view.findViewById(R.id.stoolListConsistencyText);
		TextView urgencyText = (TextView) view.findViewById(R.id.stoolListUrgencyText);
		TextView bloodText = (TextView) view.findViewById(R.id.stoolListBloodText);
		ImageView dayNightImage = (ImageView) view.findViewById(R.id.stoolListDayNight);
		ImageView consistencyImage = (ImageView) view.findViewById(R.id.stoolListConsistency);
		ImageView urgencyImage = (ImageView) view.findViewById(R.id.stoolListUrgency);
		ImageView bloodImage = (ImageView) view.findViewById(R.id.stoolListBlood);
		ImageView notesImage = (ImageView) view.findViewById(R.id.stoolListNotesShow);

		// Position 0 shows as "1.", position 4 as "5.".
		count.setText(String.valueOf(position + 1) + ".");
		consistencyText.setText(String.valueOf(stoolData.getConsistency()));
		urgencyText.setText(String.valueOf(stoolData.getUrgency()));
		bloodText.setText(String.valueOf(stoolData.getBlood()));

		// Daytime is trimmed and compared ignoring case, so " Day " matches; a value that is
		// neither day nor night leaves the layout's default image. getDaytime() must be non-null
		// because trim() is called on it.
		if (stoolData.getDaytime().trim().equalsIgnoreCase("day"))
		{
			dayNightImage.setImageResource(R.drawable.pixelsday);
		}

		else if (stoolData.getDaytime().trim().equalsIgnoreCase("night"))
		{
			dayNightImage.setImageResource(R.drawable.pixelsnight);
		}

		// Each of the three scores splits at 6: values below 6 take the first icon and 6 or above
		// the second, so a consistency of 5 shows firm and 6 shows loose.
		if (stoolData.getConsistency() < 6)
		{
			consistencyImage.setImageResource(R.drawable.pixelsconsistencyfirm);
		}

		else
		{
			consistencyImage.setImageResource(R.drawable.pixelsconsistencyloose);
		}

		if (stoolData.getUrgency() < 6)
		{
			urgencyImage.setImageResource(R.drawable.pixelsemergencynone);
		}

		else
		{
			urgencyImage.setImageResource(R.drawable.pixelsemergencyalot);
		}

		if (stoolData.getBlood() < 6)
		{
			bloodImage.setImageResource(R.drawable.pixelsbloodalittle);
		}

		else
		{
			bloodImage.setImageResource(R.drawable.pixelsbloodalot);
		}

		// A non-null notes value reveals the notes marker and is kept for getNotes(); without
		// notes the row is made non-focusable instead, so focusability differs only for rows
		// without notes.
		if (stoolData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = stoolData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	 /**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param foodData
	 *            the food data
	 * @return the view
	 */
	private View getView(View currentView, FoodData foodData)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.food_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.foodListCount);
		TextView appetiteText = (TextView) view.findViewById(R.id.foodListAppetiteText);
		TextView nauseaText = (TextView) view.findViewById(R.id.foodListNauseaText);
		TextView painText = (TextView) view.findViewById(R.id.foodListPainText);
		ImageView appetiteImage = (ImageView) view.findViewById(R.id.foodListAppetite);
		ImageView nauseaImage = (ImageView) view.findViewById(R.id.foodListNausea);
		ImageView painImage = (ImageView) view.findViewById(R.id.foodListPain);
		ImageView notesImage = (ImageView) view.findViewById(R.id.foodListNotesShow);

		// Same numbering as the other rows: position 2 shows "3.".
		count.setText(String.valueOf(position + 1) + ".");
		appetiteText.setText(String.valueOf(foodData.getAppetite()));
		nauseaText.setText(String.valueOf(foodData.getNausea()));
		painText.setText(String.valueOf(foodData.getPainAfterEating()));

		// Appetite below 6 shows the small icon, 6 and up the large one.
		if (foodData.getAppetite() < 6)
		{
			appetiteImage.setImageResource(R.drawable.pixelsappetitesmall);
		}

		else
		{
			appetiteImage.setImageResource(R.drawable.pixelsappetitelarge);
		}

		/**
		 * Nausea in English
		 */

		if (foodData.getNausea().trim().equalsIgnoreCase("normal"))
		{
			// The nausea tests form two separate if chains, so both chains are always evaluated;
			// when no string in either chain matches, the layout's default icon stays. getNausea()
			// must be non-null since every test trims it.
			nauseaImage.setImageResource(R.drawable.pixelsnauseanonenormal);
		}
		else if (foodData.getNausea().trim().equalsIgnoreCase("nausea"))
		{
			nauseaImage.setImageResource(R.drawable.pixelsnausea);
		}
		else if (foodData.getNausea().trim().equalsIgnoreCase("vomit"))
		{
			nauseaImage.setImageResource(R.drawable.pixelsvomit);
		}

		/**
		 * Nausea in French
		 */

		if (foodData.getNausea().trim().equalsIgnoreCase("normale"))
		{
			// This chain maps onto the same three drawables as the chain above, so either set of
			// stored texts produces the same icons.
			nauseaImage.setImageResource(R.drawable.pixelsnauseanonenormal);
		}
		else if (foodData.getNausea().trim().equalsIgnoreCase("nausÈes"))
		{
			nauseaImage.setImageResource(R.drawable.pixelsnausea);
		}
		else if (foodData.getNausea().trim().equalsIgnoreCase("vomissements"))
		{
			nauseaImage.setImageResource(R.drawable.pixelsvomit);
		}

		/**
		 * Pain after eating in English
		 */

		if (foodData.getPainAfterEating().trim().equalsIgnoreCase("none"))
		{
			// Pain after eating follows the same two-chain pattern: none, moderate and high map to
			// the none, small and a-lot icons, and unmatched text keeps the default.
			painImage.setImageResource(R.drawable.pixelspainaftereatingnone);
		}
		else if (foodData.getPainAfterEating().trim().equalsIgnoreCase("moderate"))
		{
			painImage.setImageResource(R.drawable.pixelspainaftereatingsmall);
		}
		else if (foodData.getPainAfterEating().trim().equalsIgnoreCase("high"))
		{
			painImage.setImageResource(R.drawable.pixelspainaftereatingalot);
		}

		/**
		 * Pain after eating in French
		 */

		if (foodData.getPainAfterEating().trim().equalsIgnoreCase("aucun"))
		{
			painImage.setImageResource(R.drawable.pixelspainaftereatingnone);
		}
		else if (foodData.getPainAfterEating().trim().equalsIgnoreCase("modÈrÈ"))
		{
			painImage.setImageResource(R.drawable.pixelspainaftereatingsmall);
		}
		else if (foodData.getPainAfterEating().trim().equalsIgnoreCase("grave"))
		{
			painImage.setImageResource(R.drawable.pixelspainaftereatingalot);
		}

		// Same notes rule as the stool row: the marker appears and notes are stored only when
		// notes are non-null.
		if (foodData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = foodData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	 /**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param medsData
	 *            the meds data
	 * @return the view
	 */
	private View getView(View currentView, MedsData medsData)
	{
		// Meds rows show only the count, the name and the notes marker; no icon is chosen.
		View view = activity.getLayoutInflater().inflate(R.layout.meds_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.medsListCount);
		TextView medsNameText = (TextView) view.findViewById(R.id.medsListNameText);

		ImageView notesImage = (ImageView) view.findViewById(R.id.medsListNotes);

		count.setText(String.valueOf(position + 1) + ".");
		// String.valueOf turns a null name into the text "null" rather than throwing.
		medsNameText.setText(String.valueOf(medsData.getMedName()));

		if (medsData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = medsData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	/**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param moodData
	 *            the mood data
	 * @return the view
	 */
	private View getView(View currentView, MoodData moodData)
	{
		// Mood rows show three scores as text and choose only the attendance icon.
		View view = activity.getLayoutInflater().inflate(R.layout.mood_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.moodListCount);
		TextView fatigueText = (TextView) view.findViewById(R.id.moodListFatigueText);
		TextView stressText = (TextView) view.findViewById(R.id.moodListStressText);
		TextView wellbeingText = (TextView) view.findViewById(R.id.moodListWellbeingText);

		ImageView attendanceImage = (ImageView) view.findViewById(R.id.moodListAttendance);
		ImageView notesImage = (ImageView) view.findViewById(R.id.moodListNotesShow);

		count.setText(String.valueOf(position + 1) + ".");
		fatigueText.setText(String.valueOf(moodData.getFatigue()));
		stressText.setText(String.valueOf(moodData.getStress()));
		wellbeingText.setText(String.valueOf(moodData.getWellBeing()));

		// Attendance is matched as exact codes 0, 1 and 2; any other value leaves the layout's
		// default image.
		if (moodData.getAttendance() == 0)
		{
			attendanceImage.setImageResource(R.drawable.attendancealot);
		}

		else if (moodData.getAttendance() == 1)
		{
			attendanceImage.setImageResource(R.drawable.attendancedecreased);
		}

		else if (moodData.getAttendance() == 2)
		{
			attendanceImage.setImageResource(R.drawable.attendancerestricted);
		}

		if (moodData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = moodData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	/**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param painData
	 *            the pain data
	 * @return the view
	 */
	private View getView(View currentView, PainData painData)
	{
		// Pain rows show one score and pick one icon from it.
		View view = activity.getLayoutInflater().inflate(R.layout.pain_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.painListCount);
		TextView painScaleText = (TextView) view.findViewById(R.id.painListScaleText);

		ImageView painScaleImage = (ImageView) view.findViewById(R.id.painListScale);

		ImageView notesImage = (ImageView) view.findViewById(R.id.painListNotesShow);

		count.setText(String.valueOf(position + 1) + ".");
		painScaleText.setText(String.valueOf(painData.getPainscale()));

		// The pain scale reuses the pain-after-eating drawables: 5 shows the none icon and 6 shows
		// the a-lot icon.
		if (painData.getPainscale() < 6)
		{
			painScaleImage.setImageResource(R.drawable.pixelspainaftereatingnone);
		}

		else
		{
			painScaleImage.setImageResource(R.drawable.pixelspainaftereatingalot);
		}

		if (painData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = painData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	/**
	 * Gets the view.
	 * 
	 * @param currentView
	 *            the current view
	 * @param otherData
	 *            the other data
	 * @return the view
	 */
	private View getView(View currentView, OtherData otherData)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.other_list_row, null);
		TextView count = (TextView) view.findViewById(R.id.otherListCount);
		TextView otherSymptomText = (TextView) view.findViewById(R.id.otherSymptomText);
		TextView otherSeverityText = (TextView) view.findViewById(R.id.otherSeverityText);

		ImageView notesImage = (ImageView) view.findViewById(R.id.otherListNotes);

		count.setText(String.valueOf(position + 1) + ".");

		// The symptom is set directly, while the numeric severity goes through String.valueOf.
		otherSymptomText.setText(otherData.getSymptom());

		otherSeverityText.setText(String.valueOf(otherData.getSeverity()));

		// Same notes rule as the other rows.
		if (otherData.getNotes() != null)
		{
			notesImage.setVisibility(View.VISIBLE);

			notes = otherData.getNotes();
		}

		else
		{
			view.setFocusable(false);
		}

		return view;
	}

	/**
	 * Gets the notes.
	 * 
	 * @return the notes
	 */
	public String getNotes()
	{

		// Null until a builder has run for an entry with non-null notes, and always null for title
		// items.
		return notes;
	}
}
