package com.galtetia.privacyalbum.bean;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of file paths in one TEXT column as a JSON array, so paths keep any character a
 * folder name may hold (commas, quotes, brackets, newlines). A null list is stored as NULL.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(databaseValue);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            throw new RuntimeException("Malformed string list column: " + databaseValue, e);
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new JSONArray(entityProperty).toString();
    }
}
