/*
 * Mutable pair of a group id and a privilege string forming one acl entry.
 * StatusConfigurationDocument writes such entries as group and privilege elements and rebuilds
 * them when reading acls.
 */
package com.beltavia.dm.model;

public class StatusAccessControl {
	private String m_groupid;
    private String m_privilege;
    
    /**
     * Values are stored as given, without validation; null is accepted here.
     */
    public StatusAccessControl(String groupid, String privilege){
            m_groupid = groupid;
            m_privilege = privilege;
    }

    public final String getGroupid() {
            return m_groupid;
    }

    public final String getPrivilege() {
            return m_privilege;
    }

    public final void setGroupid(String groupid) {
            this.m_groupid = groupid;
    }

    public final void setPrivilege(String privilege) {
            this.m_privilege = privilege;
    }


}
