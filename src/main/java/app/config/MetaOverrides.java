/*
 * Resolves contract, label, description and note only through the parent chain, since there are no
 * own fields; at the root the contract becomes ContractType.CONTRACT and the other values are
 * null.
 */
package app.config;

import common.ContractType;

public final class MetaOverrides implements Settings2 {
    public MetaOverrides parent;

    public ContractType getContract() { ContractType inherited = (parent != null) ? parent.getContract() : null; return inherited == null ? ContractType.CONTRACT : inherited; }

    public String getLabel() { return (parent != null) ? parent.getLabel() : null; }

    public String getDescription() { return (parent != null) ? parent.getDescription() : null; }

    public String getNote() { return (parent != null) ? parent.getNote() : null; }
}
