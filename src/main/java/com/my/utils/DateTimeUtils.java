package com.my.utils;

import java.util.Date;

public class DateTimeUtils {
	/**
	 * These are mutable statics that dateVariables overwrites. Every format and parse method reads
	 * them at call time, so a date formatted under one language will not parse after switching to
	 * the other.
	 */
	public static String JANUARY="January";
	public static String FEBRUARY="February";
	public static String MARCH="March";
	public static String APRIL="April";
	/**
	 * There is no separate short form for May. MAY serves both the abbreviated and the full-name
	 * methods.
	 */
	public static String MAY="May";
	public static String JUNE="June";
	public static String JULY="July";
	public static String AUGUST="August";
	public static String SEPTEMBER="September";
	public static String OCTOBER="October";
	public static String NOVEMBER="November";
	public static String DECEMBER="December";
	public static String JAN="Jan";
	public static String FEB="Feb";
	public static String MAR="Mar";
	public static String APR="Apr";
	public static String JUN="Jun";
	public static String JUL="Jul";
	public static String AUG="Aug";
	public static String SEP="Sep";
	public static String OCT="Oct";
	public static String NOV="Nov";
	public static String DEC="Dec";

  /**
   * Sets the month name variables JANUARY, FEBRUARY, ... for the given language
   * so that the strings returned by the getExpression... methods will be in that language.
   * English is used unless the locale is "fr".
   * @param locale the language code
   */
	public static void dateVariables(String locale){
		// Every name is reset to English first, so any locale other than "fr" restores English
		// even after French was set. A null locale throws on equals.
		String french = "fr";
		JANUARY = "January";
		FEBRUARY="February";
		MARCH="March";
		APRIL="April";
		MAY="May";
		JUNE="June";
		JULY="July";
		AUGUST="August";
		SEPTEMBER="September";
		OCTOBER="October";
		NOVEMBER="November";
		DECEMBER="December";
		JAN="Jan";
		FEB="Feb";
		MAR="Mar";
		APR="Apr";
		JUN="Jun";
		JUL="Jul";
		AUG="Aug";
		SEP="Sep";
		OCT="Oct";
		NOV="Nov";
		DEC="Dec";
		if(locale.equals(french)){
		JANUARY = "Janvier";
		FEBRUARY = "F\u00e9vrier";
		MARCH = "Mars";
		APRIL = "Avril";
		MAY = "Mai";
		JUNE = "Juin";
		JULY = "Juillet";
		AUGUST = "Ao\u00fbt";
		SEPTEMBER = "Septembre";
		OCTOBER = "Octobre";
		NOVEMBER = "Novembre";
		DECEMBER = "D\u00e9cembre";
		JAN = "Janv";
		FEB = "F\u00e9vr";
		MAR = "Mars";
		APR = "Avril";
		JUN = "Juin";
		JUL = "Juil";
		AUG = "Ao\u00fbt";
		SEP = "Sept";
		OCT = "Oct";
		NOV = "Nov";
		DEC = "D\u00e9c";
		}
	}

	/**
	 * method which allow us to convert the int of the year month day into a human
	 * readable string
	 *
	 * @param dbDate the dbDate is the database query yearmonthday of String date type
	 *
	 * @return the return type is String type which will allow us to change
	 * the date into a human readable date, like: May 08, 2013
	 */

	public static String getExpressionFromYearMonthDay(String dbDate){
		// Parts are trimmed, so both "2013 - 5 - 8" and "2013-05-08" are accepted. Fewer than
		// three parts throws ArrayIndexOutOfBoundsException, and a non-numeric month throws
		// NumberFormatException.
		String[] tempDate = dbDate.split("-");
		String year = tempDate[0].trim();
		String month = tempDate[1].trim();
		String day = tempDate[2].trim();
		// The day is padded to two digits, e.g. "8" becomes "08". Database dates built from it
		// then keep the fixed yyyy-MM-dd width.
		if(day.length() == 1){
			day = "0" + day;
		}
		String monthString;
		switch (Integer.parseInt(month)) {
		case 1:
			monthString = JAN;
			break;
		case 2:
			monthString = FEB;
			break;
		case 3:
			monthString = MAR;
			break;
		case 4:
			monthString = APR;
			break;
		case 5:
			monthString = MAY;
			break;
		case 6:
			monthString = JUN;
			break;
		case 7:
			monthString = JUL;
			break;
		case 8:
			monthString = AUG;
			break;
		case 9:
			monthString = SEP;
			break;
		case 10:
			monthString = OCT;
			break;
		case 11:
			monthString = NOV;
			break;
		case 12:
			monthString = DEC;
			break;
		default:
			// A month outside 1–12 does not throw. Its text goes into the result as is.
			monthString = "Invalid month";
			break;
		}

		// For example, "2013-5-8" gives "May 08, 2013".
		return monthString + " " + day + ", " + year;

	}

  /**
   * Methed which allow us to convert fullm month format for dates. 
   * @param dbDate the dbDate is the database query yearmonthday of String date type
   * @return the return type is String type which will allow us to change
   * the date into a human readable date
   */
	public static String getLongerExpressionFromYearMonthDay(String dbDate){
		// This works like getExpressionFromYearMonthDay with full month names, e.g. "2013-08-08"
		// gives "August 08, 2013".
		String[] tempDate = dbDate.split("-");
		String year = tempDate[0].trim();
		String month = tempDate[1].trim();
		String day = tempDate[2].trim();
		if(day.length() == 1){
			day = "0" + day;
		}
		String monthString;
		switch (Integer.parseInt(month)) {
		case 1:
			monthString = JANUARY;
			break;
		case 2:
			monthString = FEBRUARY;
			break;
		case 3:
			monthString = MARCH;
			break;
		case 4:
			monthString = APRIL;
			break;
		case 5:
			monthString = MAY;
			break;
		case 6:
			monthString = JUNE;
			break;
		case 7:
			monthString = JULY;
			break;
		case 8:
			monthString = AUGUST;
			break;
		case 9:
			monthString = SEPTEMBER;
			break;
		case 10:
			monthString = OCTOBER;
			break;
		case 11:
			monthString = NOVEMBER;
			break;
		case 12:
			monthString = DECEMBER;
			break;
		default:
			monthString = "Invalid month";
			break;
		}

		return monthString + " " + day + ", " + year;
	}

	/**
	 * Convert the expression date into the year month day int type to
	 * be compatible with the database
   * @param inputDate the date type original is like: May 08, 2013
	 * @return After getting the date this method will return year-month-day compatible with the database
	 */
	public static String getDateFromExpressionDate(String inputDate){

		// This expects "Mon dd, yyyy". It splits on the comma, then on a space, so a missing comma
		// throws ArrayIndexOutOfBoundsException.
		String[] dateAndYear = inputDate.split(",");
		String[] monthAndDay = dateAndYear[0].split(" ");

		String year = dateAndYear[1].trim();
		String monthString = monthAndDay[0].trim();
		String day = monthAndDay[1].trim();
		if(day.length() == 1){
			day = "0" + day;
		}

		String monthResult = "";

		// Matching ignores case but must equal the current abbreviations. An unmatched name leaves
		// the month empty, e.g. "2013--08".
		if(monthString.equalsIgnoreCase(JAN)){
			monthResult = "01";
		}else if(monthString.equalsIgnoreCase(FEB)){
			monthResult = "02";
		}else if(monthString.equalsIgnoreCase(MAR)){
			monthResult = "03";
		}else if(monthString.equalsIgnoreCase(APR)){
			monthResult = "04";
		}else if(monthString.equalsIgnoreCase(MAY)){
			monthResult = "05";
		}else if(monthString.equalsIgnoreCase(JUN)){
			monthResult = "06";
		}else if(monthString.equalsIgnoreCase(JUL)){
			monthResult = "07";
		}else if(monthString.equalsIgnoreCase(AUG)){
			monthResult = "08";
		}else if(monthString.equalsIgnoreCase(SEP)){
			monthResult = "09";
		}else if(monthString.equalsIgnoreCase(OCT)){
			monthResult = "10";
		}else if(monthString.equalsIgnoreCase(NOV)){
			monthResult = "11";
		}else if(monthString.equalsIgnoreCase(DEC)){
			monthResult = "12";
		}

		// For example, "May 8, 2013" gives "2013-05-08".
		return year + "-" + monthResult + "-" + day;

	}


  /**
   * Convert long date in the non-abbreviated language
   * to IBD database date.
   * @param inputDate the date type original is like: May 08, 2013
   * @return After getting the date this method will return year-month-day compatible with the database
   */
  public static String getDateFromLongerExpressionDate(String inputDate){

    // This is the same parse as getDateFromExpressionDate, but it matches full month names, e.g.
    // "August 08, 2013" gives "2013-08-08".
    String[] dateAndYear = inputDate.split(",");
    String[] monthAndDay = dateAndYear[0].split(" ");

    String year = dateAndYear[1].trim();
    String monthString = monthAndDay[0].trim();
    String day = monthAndDay[1].trim();
    if(day.length() == 1){
      day = "0" + day;
    }

    String monthResult = "";

    if(monthString.equalsIgnoreCase(JANUARY)){
      monthResult = "01";
    }else if(monthString.equalsIgnoreCase(FEBRUARY)){
      monthResult = "02";
    }else if(monthString.equalsIgnoreCase(MARCH)){
      monthResult = "03";
    }else if(monthString.equalsIgnoreCase(APRIL)){
      monthResult = "04";
    }else if(monthString.equalsIgnoreCase(MAY)){
      monthResult = "05";
    }else if(monthString.equalsIgnoreCase(JUNE)){
      monthResult = "06";
    }else if(monthString.equalsIgnoreCase(JULY)){
      monthResult = "07";
    }else if(monthString.equalsIgnoreCase(AUGUST)){
      monthResult = "08";
    }else if(monthString.equalsIgnoreCase(SEPTEMBER)){
      monthResult = "09";
    }else if(monthString.equalsIgnoreCase(OCTOBER)){
      monthResult = "10";
    }else if(monthString.equalsIgnoreCase(NOVEMBER)){
      monthResult = "11";
    }else if(monthString.equalsIgnoreCase(DECEMBER)){
      monthResult = "12";
    }

    return year + "-" + monthResult + "-" + day;

  }

  /**
   * Methed which allow us to convert the int of the year month day into a human
   * readable string for the graph
   * @param dbDate the dbDate is the database query yearmonthday of String date type
   * @return the date like: 08-August-13
   */
  public static String getGraphExpressionFromYearMonthDay(String dbDate){
    String[] tempDate = dbDate.split("-");
    String year = tempDate[0].trim();
    String month = tempDate[1].trim();
    String day = tempDate[2].trim();
    if(day.length() == 1){
      day = "0" + day;
    }
    String monthString;
    switch (Integer.parseInt(month)) {
      case 1:
        monthString = JANUARY;
        break;
      case 2:
        monthString = FEBRUARY;
        break;
      case 3:
        monthString = MARCH;
        break;
      case 4:
        monthString = APRIL;
        break;
      case 5:
        monthString = MAY;
        break;
      case 6:
        monthString = JUNE;
        break;
      case 7:
        monthString = JULY;
        break;
      case 8:
        monthString = AUGUST;
        break;
      case 9:
        monthString = SEPTEMBER;
        break;
      case 10:
        monthString = OCTOBER;
        break;
      case 11:
        monthString = NOVEMBER;
        break;
      case 12:
        monthString = DECEMBER;
        break;
      default:
        monthString = "Invalid month";
        break;
    }
    // Only the last two year digits are kept, e.g. "2013-08-08" gives "08-August-13". A year
    // shorter than four characters throws StringIndexOutOfBoundsException.
    return day + "-" + monthString + "-" + year.substring(2, 4);
  }

  public static String getTimeFromDateTime(Long dateTime){
		return "";
	}


	public static String getDateFromDateTime(Long dateTime){
		return "";
	}

  /**
   * @param date String date type
   * @return Date type
   * The date type is like 2013-09-24
   */
  public static Date getDateFromDateString(String date){

    String[] temp = date.split("-");
    // Only the last two year digits survive, so a date in 1999 is read as 2099.
    String twoDigitYear = temp[0].substring(2,4);
    // "1" + two-digit year gives the years since 1900 for dates in the 2000s
    int yearsSince1900 = Integer.parseInt("1"+twoDigitYear);
    // The Date(int, int, int) constructor counts months from 0, hence the -1. The result is local
    // midnight, e.g. "2013-09-24" gives new Date(113, 8, 24).
    return new Date(yearsSince1900,Integer.valueOf(temp[1])-1,Integer.valueOf(temp[2]));
  }

}
