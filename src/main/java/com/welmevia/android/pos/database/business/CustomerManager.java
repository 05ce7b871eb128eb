/*
 * Wraps the customer DAO for adding, listing, searching, updating and deleting customers. The
 * listing methods page with an offset and a limit. Two of them wrap the DAO rows into
 * CustomerSupplier objects.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.adapters.rvadapterforreports.CustomerSupplier;
import com.welmevia.android.pos.database.dao.CustomerDAO;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomerManager {

    private Context context;
    private CustomerDAO customerDAO;

    public CustomerManager(Context context) {
        this.context = context;
        customerDAO = CustomerDAO.getCustomerDaoInstance(context);
    }

    /**
     * Returns the new row id, and hands the holder to the DAO so it can report whether the insert
     * happened.
     */
    public Long addNewCustomer(String customerName, String customerAddress, String mobileNo, double creditLimit, InsertedBooleanHolder insertedBooleanHolder) {
        return customerDAO.addNewCustomer(customerName, customerAddress, mobileNo, creditLimit, insertedBooleanHolder);
    }

    public boolean checkCustomerAlreadyExists(String customerName) {
        return customerDAO.checkCustomerAlreadyExists(customerName);
    }

    /**
     * getAllCustomers, getAllCustomersList and the unpaged getAllCustomers all pass the fixed
     * value 1 as the DAO's last argument, while getCustomers passes 2.
     */
    public List<Customer> getAllCustomers(int offset, int limit) {
        return customerDAO.getAllCustomers(offset, limit, 1);
    }

    public ArrayList<Customer> getAllCustomersList(int offset, int limit) {
        return customerDAO.getAllCustomersList(offset, limit, 1);
    }

    public List<Customer> getAllCustomers() {
        return customerDAO.getAllCustomers(1);
    }

    public Customer getCustomerByID(Long customerId) {
        return this.customerDAO.getCustomerByID(customerId);
    }

    /**
     * Uses the same DAO query as getAllCustomers, but with 2 as the last argument. The rows are
     * wrapped into CustomerSupplier entries through a fresh instance.
     */
    public List<CustomerSupplier> getCustomers(int offset, int limit) {
        CustomerSupplier cs = new CustomerSupplier();
        return (cs.wrapCustomer(customerDAO.getAllCustomers(offset, limit, 2)));
    }

    /**
     * Reads the same outstanding rows as getAllCustomersOustanding and only adds the
     * CustomerSupplier wrapping.
     */
    public List<CustomerSupplier> getOutstandingCustomers(int offset, int limit) {
        CustomerSupplier cs = new CustomerSupplier();
        return (cs.wrapCustomer(customerDAO.getAllCustomersOustanding(offset, limit)));
    }

    public List<Customer> getAllCustomersOustanding(int offset, int limit) {
        return customerDAO.getAllCustomersOustanding(offset, limit);
    }

    public Long findIdByName(String name) {
        return customerDAO.findIdByName(name);
    }

    /**
     * The credit limit is set when a customer is added, but it is not among the fields this update
     * takes.
     */
    public boolean updateCustomer(String customerName, String address,
                                  String mobileNo, Long customerId) {
        return customerDAO.updateCustomer(customerName, address, mobileNo, customerId);
    }

    public boolean deleteCustomer(Long customerId) {
        return this.customerDAO.deleteCustomer(customerId);
    }

    public boolean checkCustomerBalance(Long customerId) {
        return customerDAO.checkCustomerBalance(customerId);
    }

    /**
     * The search text is passed through unchanged; how it matches names is decided by the DAO.
     */
    public List<Customer> getAllCustomersByNameOnSearch(int offset, int limit, String search){
        return customerDAO.getAllCustomersByNameOnSearch(offset, limit, search);
    }

    public List<Customer> getAllOutstandingCustomersByNameOnSearch(int offset, int limit, String search){
        return customerDAO.getAllOutstandingCustomersByNameOnSearch(offset, limit, search);
    }
}
