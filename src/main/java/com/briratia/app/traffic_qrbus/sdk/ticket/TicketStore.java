/*
 * Filters a cached ticket list down to tickets that still have uses left and expire more than one
 * second from now.
 */
package com.briratia.app.traffic_qrbus.sdk.ticket;

import android.util.Log;

import com.briratia.app.traffic_qrbus.sdk.WeconexQRBusAPIConfigure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class TicketStore {

	WeconexQRBusAPIConfigure configure;
	private TicketCache ticketCache = new TicketCache();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	public TicketStore(WeconexQRBusAPIConfigure configure) {
		this.configure = configure;
	}

	/**
	 * Never returns null: a missing cache entry gives an empty list. Any exception, such as an
	 * unparseable time or failed decryption, is logged and ends the scan with whatever was
	 * collected so far.
	 */
	public List<Ticket> getValidTickets(String siteNo, String identNo) {
		List<Ticket> validTickets = new ArrayList<>();
		try {
			List<Ticket> tickets = ticketCache.load(siteNo, identNo);
			if (tickets != null) {
				for (Ticket ticket : tickets) {
					if (ticket.getRemaining() > 0) {
						// The time is parsed in the default time zone; a ticket expiring exactly
						// 1000 ms from now is excluded.
						long ms = dateFormat.parse(ticket.getTime()).getTime() - System.currentTimeMillis();
						if (ms > 1000L) {// 1sec
							validTickets.add(ticket);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("WeconexQRBusAPI", "", e);
		}
		return validTickets;
	}

	public boolean hasValidTickets(String siteNo, String identNo) {
		List<Ticket> tickets = getValidTickets(siteNo, identNo);
		return tickets != null && tickets.size() > 0;
	}
}
