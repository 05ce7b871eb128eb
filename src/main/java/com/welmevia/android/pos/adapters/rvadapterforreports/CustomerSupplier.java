/*
 * Holds an id and name copied from either a Customer or a Supplier, so report lists can show both
 * kinds through one type. The three list methods are instance methods that read no field, so any
 * instance can do the conversion, even one from the no-argument constructor. Each walks its input
 * in order and returns a new ArrayList with one entry per element.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupplier {
    private Long id;
    private String name;

    public CustomerSupplier(){}

    public CustomerSupplier(Customer customer){
        this.id = customer.getId();
        this.name = customer.getName();
    }

    public CustomerSupplier(Supplier supplier){
        this.id = supplier.getId();
        this.name = supplier.getName();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CustomerSupplier> wrapCustomer(List<Customer> list){

        List<CustomerSupplier> customerSuppliers = new ArrayList<>();

        for(Customer c : list){
            customerSuppliers.add(new CustomerSupplier(c));
        }

        return customerSuppliers;
    }

    /**
     * Converts back by building a Customer from each entry's id and name; an empty input gives an
     * empty list.
     */
    public List<Customer> wrapAsCustomerVO(List<CustomerSupplier> customerSuppliers){
        List<Customer> customers = new ArrayList<>();
        for(CustomerSupplier customerSupplier : customerSuppliers){
            customers.add(new Customer(customerSupplier.getId(), customerSupplier.getName()));
        }
        return customers;
    }

    public List<CustomerSupplier> wrapSupplier(List<Supplier> list){

        List<CustomerSupplier> customerSuppliers = new ArrayList<>();

        for(Supplier s : list){
            customerSuppliers.add(new CustomerSupplier(s));
        }

        return customerSuppliers;
    }

}
