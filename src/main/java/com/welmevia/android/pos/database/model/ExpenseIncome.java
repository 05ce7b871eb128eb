/*
 * Holds one expense or income entry: a name, amount, remark, the date both as one string and as
 * year, month and day strings, an id, the kind as an enum and the id of its expense name. The two
 * helper methods derive answers from the fields without changing them. The class is Serializable,
 * and the nested enum is serialized by its constant name.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * An expense or income entry; type says which of the two it is.
 */
public class ExpenseIncome implements Serializable {
    private String name;
    private Double amount;
    private String remark;
    private String year;
    private String month;
    private String day;
    private Long id;
    /**
     * Kept separately from year, month and day; no setter keeps them in step, so each has to be
     * set on its own.
     */
    private String date;
    private Type type;
    private Long expenseNameID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Long getExpenseNameID() {
        return expenseNameID;
    }

    public void setExpenseNameID(Long expenseNameID) {
        this.expenseNameID = expenseNameID;
    }

    /**
     * Compares against Type.Income only, so a null type counts as not income, the same as Expense.
     */
    public boolean isIncome() {
        return type == Type.Income;
    }

    public boolean isEmptyRemark() {
        // Trims before testing, so null, "" and "   " all count as empty, while " note " does not.
        return remark == null || remark.trim().isEmpty();
    }

    public enum Type {
        Income, Expense
    }
}
