/*
 * Stores configuration strings in named groups, kept as a map from group name to a map from
 * parameter name to value. addParam creates a group on first use, and getParamValue and
 * removeParam read without creating one. removeParam drops a group once its last parameter is
 * gone, so getGroup(group, false) then returns null. The three parameter methods are synchronized
 * on the instance around the plain HashMaps, and each rejects a null group or name with
 * InvalidInputException.
 */
package ru.lorvimex.tds.sdk.service;

import com.emvco3ds.sdk.spec.InvalidInputException;

import java.util.HashMap;
import java.util.Map;

import app.core.SdkConfigParameters;

public final class ConfigParameters implements SdkConfigParameters {
    public final Map<String, Map<String, String>> groups = new HashMap<>();

    public final Map<String, String> getGroup(String group, boolean createIfAbsent) {
        Map<String, String> params;
        if (groups.containsKey(group)) {
            params = groups.get(group);
        } else if (createIfAbsent) {
            params = new HashMap<>();
            groups.put(group, params);
        } else {
            params = null;
        }
        return params;
    }

    public final void checkGroupAndName(String group, String name) {
        if(group == null) {
            throw new InvalidInputException("Group can not be null");
        }
        if(name == null) {
            throw new InvalidInputException("Parameter name can not be null");
        }
    }

    @Override
    public synchronized void addParam(String group, String name, String value) {
        checkGroupAndName(group, name);
        if(value == null) {
            throw new InvalidInputException("Parameter value can not be null");
        }
        // A name already in the group is overwritten: addParam("common", "sdkAppId", "x") followed
        // by getParamValue("common", "sdkAppId") gives "x".
        getGroup(group, true).put(name, value);
    }

    @Override
    public synchronized String getParamValue(String group, String name) {
        checkGroupAndName(group, name);
        final Map<String, String> params = getGroup(group, false);
        if(params != null) {
            return params.get(name);
        } else {
            return null;
        }
    }

    public synchronized String removeParam(String group, String name) {
        checkGroupAndName(group, name);
        final Map<String, String> params = getGroup(group, false);
        if(params != null) {
            String result = params.remove(name);
            if(params.size() == 0) {
                groups.remove(group);
            }
            return result;
        } else {
            return null;
        }
    }
}
