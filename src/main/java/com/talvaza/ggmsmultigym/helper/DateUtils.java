/*
 * Reformats a date string from one SimpleDateFormat pattern to another, for example "31/12" as
 * dd/MM into MM-dd gives "12-31". It returns an empty string for null, empty or literal "null"
 * input, and also when the input pattern cannot parse the text.
 */
package com.talvaza.ggmsmultigym.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String convertDateFormat(String inputDate, String inputDateFormat, String outputDateFormat) {
        if (inputDate == null) {
            return "";
        }
        if (inputDate.equals("") || inputDate.equals("null")) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat);

        String formattedDate = "";
        try {
            Date date = inputFormat.parse(inputDate);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
