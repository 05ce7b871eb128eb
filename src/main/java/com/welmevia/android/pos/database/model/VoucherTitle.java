/*
 * Holds voucher layout settings: a logo image, shop name, address and phone, a colour string, a
 * header string, two footer strings, and four flags for page size and style. It implements
 * Serializable. Its custom writeObject clears the Context only for the duration of
 * defaultWriteObject, then puts it back, so the live instance keeps its Context after being
 * written.
 */
package com.welmevia.android.pos.database.model;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, including context (always written as null) and the package-private
 * LogoImage, Color, shopName, shopAddress, shopPhNo and footerText.
 */
public class VoucherTitle implements Serializable{
    /**
     * Kept only in memory. After deserialization it comes back null because it was written as
     * null, so getContext returns null until setContext is called again.
     */
    private Context context;
    String LogoImage;
    String shopName;
    String shopAddress;
    String shopPhNo;
    /**
     * Package-private fields such as Color and LogoImage can be read and written directly by other
     * classes in this package, bypassing their setters.
     */
    String Color;
    /**
     * footerText and footerTxt are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    String footerText;
    private String headerTxt;
    private String footerTxt;
    /**
     * The four flags are independent booleans that default to false. Nothing here stops isA5 and
     * isA4, or isClassic and isModern, from both being true.
     */
    private boolean isA5;
    private boolean isA4;
    private boolean isClassic;
    private boolean isModern;

    public String getHeaderTxt() {
        return headerTxt;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public String getFooterTxt() {
        return footerTxt;
    }

    public void setFooterTxt(String footerTxt) {
        this.footerTxt = footerTxt;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopPhNo() {
        return shopPhNo;
    }

    public void setShopPhNo(String shopPhNo) {
        this.shopPhNo = shopPhNo;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public boolean isA5() {
        return isA5;
    }

    public void setA5(boolean a5) {
        isA5 = a5;
    }

    public boolean isA4() {
        return isA4;
    }

    public void setA4(boolean a4) {
        isA4 = a4;
    }

    public boolean isClassic() {
        return isClassic;
    }

    public void setClassic(boolean classic) {
        isClassic = classic;
    }

    public boolean isModern() {
        return isModern;
    }

    public void setModern(boolean modern) {
        isModern = modern;
    }

    /**
     * ObjectOutputStream calls this during serialization. The Context is saved and nulled before
     * defaultWriteObject so the stream records null instead of trying to write a Context, which on
     * Android does not implement Serializable and would cause NotSerializableException. The
     * finally block restores the saved reference even when writing throws, so the object is left
     * as it was.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Context saved = context;
        context = null;
        try {
            out.defaultWriteObject();
        } finally {
            context = saved;
        }
    }
}
