/*
 * Manages business-wide settings: the company profile and language, units, document numbering per
 * menu, taxes, discounts, default remarks and decimal rounding. Calls go to SettingDAO,
 * DocumentNumberSettingDAO or MenuDAO, all obtained from the context at construction. The two
 * document-number methods first turn a menu name into an id through MenuDAO and store it in the
 * shared id field before calling DocumentNumberSettingDAO. The remaining methods forward their
 * arguments and return the DAO's result.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.pos.database.dao.DocumentNumberSettingDAO;
import com.welmevia.android.pos.database.dao.MenuDAO;
import com.welmevia.android.pos.database.dao.SettingDAO;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.DocumentNumberSetting;
import com.welmevia.android.pos.database.model.Menu;
import com.welmevia.android.pos.database.model.Tax;

import java.util.List;

public class SettingManager {

    private Context context;
    private SettingDAO settingDAO;
    private DocumentNumberSettingDAO documentNumberSettingDAO;
    private MenuDAO menuDAO;

    private Tax tax;
    private List<Tax> taxList;
    /**
     * Starts at 0 in the constructor and is overwritten with the menu id found by name in each
     * document-number call.
     */
    private Long id;
    private BusinessSetting businessSetting;


    public SettingManager(Context context) {
        this.context = context;
        settingDAO = SettingDAO.getSettingDaoInstance(context);
        documentNumberSettingDAO = DocumentNumberSettingDAO.getDocumentNumberSettingDaoInstance(context);
        menuDAO = MenuDAO.getMenuDaoInstance(context);
        id = (long) 0;
    }


    /**
     * Resolves menuName to a menu id first, then updates the prefix, start number and suffix for
     * that id; the DAO receives the id, never the name.
     */
    public boolean updateDocumentNumberSetting(String prefix,int startNo,String menuName,String suffix) {
        id = menuDAO.findIdByname(menuName);
        return  documentNumberSettingDAO.updateDocumentNumberSetting(prefix,startNo,id,suffix);
    }


    /**
     * The DAO receives the constant 1L in the seventh argument, after website; taxNo is not
     * passed, and currency, unitType and footer go in the reverse of this method's parameter
     * order.
     */
    public boolean addBusinessSetting(String companyName, String address, String phoneNo, String fax, String email, String website, String taxNo, byte[] logo,
                                      String footer, String unitType,String currency) {
        return settingDAO.addBusinessSetting(companyName, address, phoneNo, fax, email, website,
                1L, logo, currency, unitType,footer);
    }

    public boolean addBusinessSettingLanguage(String language) {
        return settingDAO.addBusinessSettingLanguage(language);
    }

    public boolean truncateUnittoUnicode() {
        return settingDAO.truncateUnittoUnicode();
    }



    public boolean updateUnit(Long id, String newName, String newSymbol){
        return settingDAO.updateUnit(id,newName,newSymbol);
    }
    public String getBusinessSettingLanguage() {
        return settingDAO.getBusinessSettingLanguage();
    }

    /**
     * Forwards taxNo and bank, puts the constant 1L after them, and sends footer, unitType and
     * currency in parameter order; textFormat is not forwarded.
     */
    public boolean updateBusinessSetting(String companyName, String address, String phoneNo, String fax, String email, String website, String taxNo, String bank, String textFormat, byte[] logo, String footer, String unitType,String currency) {
        return settingDAO.updateBusinessSetting(companyName, address, phoneNo, fax, email,
                website,taxNo ,bank, 1L, logo, footer, unitType,currency);
    }

    /**
     * This short overload passes the registration's business details to the DAO.
     */
    public boolean updateBusinessSetting(String businessName, String userName, String businessType, String phoneNumber, String township, String state) {
        return settingDAO.updateBusinessSetting(businessName, userName, businessType, phoneNumber, township, state);
    }

    /**
     * Uses the same name-to-id lookup as updateDocumentNumberSetting, so the setting returned
     * belongs to whatever id that lookup yields.
     */
    public DocumentNumberSetting getDocSettingByMenuID( String menuName){
        id = menuDAO.findIdByname(menuName);
        return documentNumberSettingDAO.getDocSettingByMenuID(id);
    }

    public BusinessSetting getBusinessSetting() {
        return settingDAO.getBusinessSetting();
    }

    /**
     * Returns the id of the new tax as given by the DAO; names are not checked for duplicates
     * here, since checkTaxNameAlreadyExists is a separate call.
     */
    public Long addNewTax(String taxName, Double taxRate, String formula, String duration, Integer nextofTax) {
        return settingDAO.addNewTax(taxName,taxRate,formula,duration,nextofTax);
    }

    public boolean checkTaxNameAlreadyExists(String name){
        return settingDAO.checkTaxNameAlreadyExists(name);
    }

    public List<Tax> getAllTaxs() {
        return settingDAO.getAllTaxs();
    }

    public boolean updateTax(String taxName, Double taxRate, String formula, String duration, Integer nextofTax, Long taxId) {
        return settingDAO.updateTax(taxName,taxRate,formula,duration,nextofTax,taxId);
    }

    public Double getTaxRateByID( Long taxID){
        return settingDAO.getTaxRateByID(taxID);
    }

    public Tax getDefaultTax(){
        return settingDAO.getDefaultTax();
    }

    public boolean deleteTax(Long text_id) {
        // Logs at error level before the DAO is called, so the message appears whether or not the
        // deletion succeeds.
        Log.e("deleted"," deleted");
        return settingDAO.deleteTax(text_id);
    }


    public List<Menu> getAllMenus() {
        List<Menu> menus = menuDAO.getAllMenus();

        return menus;
    }

    /**
     * discountType and isDefault are boxed Integer codes passed straight to the DAO, while
     * updateDiscount below takes discountType as a primitive int.
     */
    public Long addNewDiscount(String discountName, Double discountAmount, Integer discountType, String description, Integer isDefault) {
        return settingDAO.addNewDiscount(discountName,discountAmount,discountType,description,isDefault);
    }

    public List<Discount> getAllDiscounts() {
        return settingDAO.getAllDiscounts();
    }

    public Discount getDefaultDiscount(){
        return settingDAO.getDefaultDiscount();
    }

    public String getDefaultRemark(String place){
        return settingDAO.getDefaultRemark(place);
    }

    public boolean updateDiscount(String discountName, Double discountAmount, int discountType, String description, Integer isDefault, Long discountId) {
        return settingDAO.updateDiscount(discountName,discountAmount,discountType,description,isDefault,discountId);
    }

    public boolean deleteDiscount(Long discountId) {
        return settingDAO.deleteDiscount(discountId);
    }

    public boolean checkDiscountNameAlreadyExists(String discountName){
        return settingDAO.checkDiscountNameAlreadyExists(discountName);
    }

    /**
     * Reads the rounding position as a String, while updateDecimalPlace writes it as an int.
     */
    public String getRoundPosFromBusinessSetting(){
        return  settingDAO.getRoundPosition();
    }

    public boolean updateDecimalPlace(int decimalPlace){
        return  settingDAO.updateDecimalPlace(decimalPlace);
    }

    /**
     * Returns a fixed string; the currency stored by addBusinessSetting is not read here.
     */
    public String getCurrency(){
        return "MMK";
    }



}
