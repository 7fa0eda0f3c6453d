/*
 * Declares add, lookup, count and delete operations, keyed by string id, for a per-table storage
 * helper.
 */
package com.cy.yaoyue.yuan.logic.greendao.helper;

import java.util.List;

public interface DaoHelperInterface {

    <T> void add(T t);

    <T> void addAll(List<T> list);

    void deleteAll();

    void deleteById(String id);

    List getAll();

    <T> T getById(String id);

    long getTotalCount();

    boolean hasKey(String id);
}
