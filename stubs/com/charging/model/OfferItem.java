// Stand-in for the charging-screen ad module (com.charging): one app offer.
package com.charging.model;

public class OfferItem {
    public String id;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String extra;
    public int sourceType;
}
