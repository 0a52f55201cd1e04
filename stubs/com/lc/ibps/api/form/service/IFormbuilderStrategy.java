// Stand-in for the platform's form builder strategy: what a form mode tells about its data.
package com.lc.ibps.api.form.service;

public interface IFormbuilderStrategy {
    /** The key column of the bo's business table. */
    String getPk(String boCode, String boId);
}
