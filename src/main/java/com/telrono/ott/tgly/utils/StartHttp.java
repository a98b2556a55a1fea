/*
 * Parses the list.birth array of a JSON reply into a list of strings, reading each element with
 * getString so numbers come back as text. If the body or that path is malformed, the strings
 * gathered before the error, or an empty list, are returned.
 */
package com.telrono.ott.tgly.utils;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartHttp {
    static Intent it = null;

    public static ArrayList<String> mBirth (String s) {
        ArrayList<String> mBirth = null;
        try {
             mBirth = new ArrayList<String>();

            JSONObject object = new JSONObject(s);
            JSONObject object_q=object.getJSONObject("list");
            JSONArray bArray =  object_q.getJSONArray("birth");

            for (int j= 0;j<bArray.length();j++){
                mBirth.add(bArray.getString(j));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mBirth;
    }



    }
