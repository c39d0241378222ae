/*
 * Holds one cached ticket in the form Gson stores it: a hex ID that TicketSigner turns into bytes,
 * a remaining use count, an expiry time in yyyyMMddHHmmss form that TicketStore parses, and Base64
 * data that TicketSigner decodes.
 */
package com.briratia.app.traffic_qrbus.sdk.ticket;

public class Ticket {

	private String ticketId;
	private int remaining;//use count
	private String time;
	private String data;

	public int getRemaining() {
		return remaining;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

}
