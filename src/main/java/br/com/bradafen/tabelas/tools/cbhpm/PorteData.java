/*
 * Treats the inherited description string as a porte monetary value and exposes it as a
 * two-decimal BigDecimal.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.ToolsData;

import java.math.BigDecimal;

public class PorteData extends ToolsData {

	private static final long serialVersionUID = -2430400761274993640L;

	@Override
	public String getDescricao() {
		// Round-trips through getValorPorte, so a stored "12,5" displays as "R$ 12,50".
		StringBuilder builder = new StringBuilder();
		builder.append("R$ ");
		builder.append(getValorPorte().toString().replace('.', ','));
		return builder.toString();
	}
	
	public BigDecimal getValorPorte() {
		try {
			// Accepts a comma as the decimal separator. A null or unparsable description yields
			// 0.00.
			return new BigDecimal(super.getDescricao().replace(',', '.')).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			return new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}
	
	public BigDecimal getValorPorte(String peso) {
		try {
			// Multiplies the value by a comma-decimal weight, so 10.00 times "1,5" gives 15.00.
			// Any failure returns 1.00.
			return getValorPorte().multiply(new BigDecimal(peso.replace(',', '.'))).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			return new BigDecimal(1).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
	}

}
