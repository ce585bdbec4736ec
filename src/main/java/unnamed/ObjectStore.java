/*
 * String-keyed map of arbitrary values whose typed getters fall back instead of throwing when a
 * value has the wrong type.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import java.util.HashMap;

public final class ObjectStore
{
    private HashMap<String, Object> values = null;

    public ObjectStore()
    {
        values = new HashMap<String, Object>();
    }

    public final Object get(String key)
    {
        return values.get(key);
    }

    public final void put(String key, Object value)
    {
        values.put(key, value);
    }

    public final Long getLong(String key, Long defaultValue)
    {
        Long value;
        try
        {
            // A missing key or null value yields defaultValue, as does a non-Long value once the
            // cast fails.
            value = (Long) get(key);
        }
        catch (ClassCastException e)
        {
            value = defaultValue;
            Logger.logException();
        }

        return value != null ? value : defaultValue;
    }

    public final UserCenterInfo getUserCenterInfo(String key)
    {
        UserCenterInfo value;

        try
        {
            // Any failure, including a value of another type, returns null.
            value = (UserCenterInfo) get(key);
        }
        catch (Exception e)
        {
            value = null;
            Logger.logException();
        }

        return value;
    }
}
