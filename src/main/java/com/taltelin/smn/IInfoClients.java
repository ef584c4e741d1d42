/*
 * Keeps an ordered list of IInfoClient listeners and forwards each call to all of them. Adding,
 * removing and indexed reads take a private lock. The broadcast methods iterate a shallow copy of
 * the list, so a client can add or remove clients during a callback without breaking the loop. The
 * first client stands for the group and supplies the app id used in logging.
 */
package com.taltelin.smn;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;

import java.util.LinkedList;
import java.util.List;

public class IInfoClients {
    LinkedList<IInfoClient> clients = new LinkedList<>();

    private final Object m_pClientsLock = new Object();

    public void addClient(IInfoClient client) {
        IInfoClients.writeLog("Add client: "+ DataBridge.getAppName(client.getAppId()));
        synchronized (m_pClientsLock) {
            clients.add(client);  
        }
    }

    public IInfoClient getClient(int index) {
        IInfoClient client = null;
        synchronized (m_pClientsLock) {
            // An index past the end returns null instead of throwing. A negative index still
            // reaches LinkedList.get and throws.
            client = (index<=clients.size()-1) ? clients.get(index) : null;
        }
        return client;
    }

    public IInfoClient getClient() {
        // On an empty list this returns null, since index 0 is then out of range.
        return this.getClient(0);
    }
    
    public List<IInfoClient> getClients() {
        synchronized (m_pClientsLock) {
            // Returns the list itself rather than a copy.
            return clients;
        }
    }

    public void removeClient(IInfoClient client) {
        // The logged name comes from getAppId: the first client's id, or -1 when the list is
        // empty.
        IInfoClients.writeLog("Remove client: "+ DataBridge.getAppName(this.getAppId()));
        synchronized (m_pClientsLock) {
            // remove drops only the first matching entry, so a client added twice stays registered
            // once.
            clients.remove(client);
        }
    }

    public void extractInfo(byte[] contentBuffer, int sPacketLen) throws Exception {
        // Because the loop runs over a copy, clients added or removed during it take effect from
        // the next broadcast.
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            try {
                if (client != null) {
                    // Each client's exception is printed and swallowed, so the remaining clients
                    // still receive the packet.
                    client.extractInfo(contentBuffer, sPacketLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public int getAppId() {
        if(this.getClient() != null) {
            return this.getClient().getAppId();
        }
        // -1 marks an empty list.
        return -1;
    }

    public void setLocale(int id_Locale) throws Exception {
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            try {
                if (client != null) {
                    client.setLocale(id_Locale);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void dsReady(boolean ready) throws Exception {
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            try {
                if (client != null) {
                    client.dsReady(ready);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public void rescale() {
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            if (client != null) {
                // There is no try here, so an exception from one client stops the loop and reaches
                // the caller, and later clients are not called.
                client.rescale();
            }
        });
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            if (client != null) {
                client.rescale(displayRatioX, displayRatioY);
            }
        });
    }

    public void loadColorScheme() {
        LinkedList<IInfoClient> cloneClient = (LinkedList<IInfoClient>) clients.clone();
        cloneClient.forEach(client -> {
            if (client != null) {
                client.loadColorScheme();
            }
        });
    }

    protected static void writeLog(String slog) {
        slog = "["+ DataBridge.getFormattedTime() +"]["+Thread.currentThread().getName() + "\t][IInfoClients] " + slog;
        if(DataBridge.debugMode){
            System.out.println(slog);
        }
    }
}
