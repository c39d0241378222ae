/*
 * Stores each site-and-identity pair's ticket list as one JSON string in SecureStore, under the
 * key siteNo + "#" + identNo. Saving replaces the whole list for that key, with no merging.
 */
package com.briratia.app.traffic_qrbus.sdk.ticket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class TicketCache {
    /**
     * Created along with the cache, so constructing a TicketCache requires the SDK configuration
     * to be set.
     */
    private SecureStore store = SecureStore.getInstance();

    private String cacheKey(String siteNo, String identNo) {
        // Null arguments become the text "null"; for example, (null, "42") gives "null#42".
        return siteNo + "#" + identNo;
    }

    /**
     * Returns null rather than an empty list when nothing was saved for the pair. Decryption
     * failures propagate as the declared exceptions.
     */
    public List<Ticket> load(String siteNo, String identNo) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = cacheKey(siteNo, identNo);
        String json = store.get(key);
        if (json != null) {
            Gson gson = new GsonBuilder().create();
            List<Ticket> tickets = gson.fromJson(json, new TypeToken<List<Ticket>>(){}.getType());
            return tickets;
        }
        return null;
    }

    public void save(String siteNo, String identNo, List<Ticket> tickets) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = cacheKey(siteNo, identNo);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(tickets);
        store.put(key, json);
    }

    public void remove(String siteNo, String identNo) throws NoSuchAlgorithmException {
        String key = cacheKey(siteNo, identNo);
        store.remove(key);
    }
}
