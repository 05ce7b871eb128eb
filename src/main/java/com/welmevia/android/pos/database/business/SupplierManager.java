/*
 * Forwards supplier creation, update, deletion, balance checks, lookups and listings to a
 * SupplierDAO obtained in the constructor. The integer passed as the DAO's last argument selects
 * the set of suppliers: the plain and "active" listings pass 1, while getSuppliers and the name
 * searches pass 2. getSuppliers and getOutstandingSuppliers wrap the DAO's supplier list into
 * CustomerSupplier objects through a new CustomerSupplier on each call. All other methods return
 * the DAO's result unchanged.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.adapters.rvadapterforreports.CustomerSupplier;
import com.welmevia.android.pos.database.dao.SupplierDAO;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class SupplierManager {

    private Context context;
    /**
     * Set once in the constructor from SupplierDAO.getSupplierDapInstance.
     */
    private SupplierDAO supplierDAO;

    public SupplierManager(Context context) {
        this.context = context;
        supplierDAO = SupplierDAO.getSupplierDapInstance(context);
    }

    /**
     * The caller supplies the holder and reads the insert result from it; the returned Long is the
     * DAO's id for the new supplier.
     */
    public Long addNewSupplier(String supplierName, String businessName, String address, String phoneNumber, InsertedBooleanHolder insertedBooleanHolder) {
        return supplierDAO.addNewSupplier(supplierName, businessName, address, phoneNumber, insertedBooleanHolder);
    }

    public List<Supplier> getAllSuppliers(int offSet, int itemLimit) {
        // Status 1, the same set as getAllActiveSuppliersByNameOnSearch; the unpaged overload
        // below also uses 1.
        return supplierDAO.getAllSuppliers(offSet, itemLimit, 1);
    }
    public List<Supplier> getAllSuppliers() {
        return supplierDAO.getAllSuppliers(1);
    }

    public Supplier getSupplierById(Long id) {
        return supplierDAO.getSupplierById(id);
    }

    public boolean deleteSupplier(Long id) {
        return supplierDAO.deleteSupplier(id);
    }

    public boolean checkSupplierBalance(Long id) {
        return supplierDAO.checkSupplierBalance(id);
    }

    public List<CustomerSupplier> getSuppliers(int offSet, int itemLimit) {

        // Uses status 2, unlike getAllSuppliers, and a new CustomerSupplier is built just to call
        // wrapSupplier on the result.
        return new CustomerSupplier().wrapSupplier(supplierDAO.getAllSuppliers(offSet, itemLimit, 2));
    }

    public List<CustomerSupplier> getOutstandingSuppliers(int offSet, int itemLimit) {
        return new CustomerSupplier().wrapSupplier(supplierDAO.getOutstandingSuppliers(offSet, itemLimit));
    }

    public List<Supplier> getAllSuppliersOutstand() {
        return supplierDAO.getAllSuppliersOutstand();
    }

    public ArrayList<Supplier> getAllSuppliersArrayList() {
        return supplierDAO.getAllSuppliersArrayList();
    }

    public boolean checkSupplierAlreadyExists(String supplierName, String businessName) {
        if (supplierDAO.checkSupplierAlreadyExists(supplierName)) {
            return true;
        }
        return false;
    }

    /**
     * Three lookups follow: by name and business name together, by business name alone, and by
     * name alone, each returning the DAO's id.
     */
    public Long findIDByNameAndBusinessName(String name, String businessName) {
        return supplierDAO.findIDByNameAndBusinessName(name, businessName);
    }

    public Long findIDByBusinessName(String businessName) {
        return supplierDAO.findIDByBusinessName(businessName);
    }

    public Long findIDByName(String name) {
        return supplierDAO.findIDByName(name);
    }

    public boolean updateSupplierByID(String supplierName, String businessName, String address, String phoneNumber, Long supplierId) {
        return supplierDAO.updateSupplierByID(supplierName, businessName, address, phoneNumber, supplierId);

    }

    public List<Supplier> getAllSuppliersByNameOnSearch(int offSet, int itemLimit, String searchText) {
        // Status 2 searches the same set as getSuppliers; getAllActiveSuppliersByNameOnSearch
        // below uses 1.
        return supplierDAO.getAllSuppliersByNameOnSearch(offSet, itemLimit, searchText, 2);
    }

    public List<Supplier> getAllOutstandingSuppliersByNameOnSearch(int offSet, int itemLimit, String searchText) {
        return supplierDAO.getAllOutstandingSuppliersByNameOnSearch(offSet, itemLimit, searchText, 2);
    }
    public List<Supplier> getAllActiveSuppliersByNameOnSearch(int offSet, int itemLimit, String searchText) {
        return supplierDAO.getAllSuppliersByNameOnSearch(offSet, itemLimit, searchText, 1);
    }
}
