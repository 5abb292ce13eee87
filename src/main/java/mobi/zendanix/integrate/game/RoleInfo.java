/*
 * Mutable holder of the current game role's details, all kept as strings, even level and vip.
 * roleId, areaId and vip have only setters here, while roleName, area and level also have getters.
 * Any field never set stays null.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private String areaId;
    private String area;
    private String vip;
    private String level;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
